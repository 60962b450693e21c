#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs Maven copied to target/aars (classes
# to target/aar-classes, res and assets beside them), makes a copy of android-all without its bundled
# Kotlin for kotlinc, and runs Debian's aapt to write R for the app and every library package plus
# the resources apk Robolectric loads through com/android/tools/test_config.properties.
# Usage: scripts/android.sh <android-all.jar>
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/aar-classes $T/assets $T/gen-r $T/res-config
mkdir -p $T/aar $T/aar-classes $T/assets $T/gen-r $T/res-config/com/android/tools
res=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $T/aar-classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -f $T/aar-classes/META-INF/*androidx*.kotlin_module  # Kotlin 1.9 metadata that kotlinc 1.7 rejects
cp "$1" $T/android-all-kt.jar && zip -qd $T/android-all-kt.jar 'kotlin/*' 'META-INF/*.kotlin_module' >/dev/null || true
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/gen-r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A $T/assets -F $T/resources.ap_
cat > $T/res-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.daldetro.synomanager
PROPS
