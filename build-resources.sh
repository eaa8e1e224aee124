#!/usr/bin/env bash
# Run by pom.xml in generate-sources, inside target/: unpacks the AARs that maven-dependency-plugin
# copied to aar/main and aar/test, puts their classes on the class paths (Maven puts no AAR there),
# and compiles the app's resources and assets with Debian's aapt into R classes and resources.ap_.
# Arguments: the project folder and the framework-res.apk to link against.
set -e
base=$1
for a in aar/*/*/*.aar; do unzip -oq "$a" -d "${a%.aar}"; done
mkdir -p classes test-classes generated-sources/r
for d in aar/main/*/*/ aar/test/*/*/; do
  case $d in aar/main/*) out=classes ;; *) out=test-classes ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -oq "$j" -d $out; fi
  done
done
res=() pkgs=()
for d in $(ls -d aar/main/*/*/ | sort); do
  if [ -d "$d"res ]; then res+=(-S "$d"res); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml)")
done
aapt package -f -m --auto-add-overlay -M "$base"/src/main/AndroidManifest.xml -I "$2" \
  -S "$base"/src/main/res "${res[@]}" -A "$base"/src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
