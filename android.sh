#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven leaves off the class path, makes R
# and the resource APK with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
t=target
mkdir -p $t/unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*/*.aar; do
  dir=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case $aar in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out"
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" cyrator.appdrawingcartooncharactersstepbystep \
  > $t/test-classes/com/android/tools/test_config.properties
