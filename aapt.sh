#!/usr/bin/env bash
# Build step (Maven runs it at generate-sources): unzips each AAR that Maven copied to target/aar,
# puts its classes on the class path (target/classes), gathers its res/ and assets/, and has
# Debian's aapt write R for the app and every library, and the resource apk that Robolectric loads.
set -e
t=target
rm -rf $t/aar-x $t/assets
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/assets
res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
# the app keeps its own Manifest class; aapt's copies of it are not wanted
find $t/generated-sources/r -name Manifest.java -delete
