// Stand-in for the ads service's ad request (com.google.android.gms.ads), which no registry here
// serves. A request carries nothing; the Builder only makes one.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
