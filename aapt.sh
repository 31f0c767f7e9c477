#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class paths and
# runs Debian's aapt over the app's and the AARs' resources: R for every package and the resource
# package that Robolectric loads. Called by the pom in generate-sources: aapt.sh BASEDIR FRAMEWORK_RES
set -e
base=$1; framework=$2
cd "$base/target"
rm -rf aar; mkdir -p aar classes test-classes generated-sources/r
for kind in main test; do
  out=classes; [ $kind = test ] && out=test-classes
  for f in aars/$kind/*.aar; do
    d=aar/$kind/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*' || [ $? = 11 ]; fi  # 11: nothing but META-INF
  done
done
res=(); pkgs=''
for d in aar/main/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && res+=(-A "$d/assets")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" -A "$base/src/main/assets" "${res[@]}" --extra-packages "${pkgs#:}" \
  -J generated-sources/r -F resources.ap_
