#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aars
# (classes onto target/classes, res kept), links the resources with aapt into R classes and the
# resources .ap_, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$(mktemp -d)
  unzip -qo "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$tmp/res" ]; then rm -rf "$t/aar-res/$name"; mv "$tmp/res" "$t/aar-res/$name"; fi
  rm -rf "$tmp"
done
libres=()
for lib in appcompat-v7 support-compat coordinatorlayout glide; do
  dir=$(ls -d "$t"/aar-res/*."$lib"-[0-9]* | head -n 1)
  libres+=(-S "$dir")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --custom-package com.belvalin.android.healthcity_wonders \
  --extra-packages com.galdara.inputpasswdlib:android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:com.bumptech.glide
find "$t/generated-sources/r" -name Manifest.java -delete   # the app checks in its own Manifest
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.belvalin.android.healthcity_wonders
PROPS
