// Stand-in for the ads service's full-screen ad (com.google.android.gms.ads), which no registry
// here serves. The app only declares a field of this type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
