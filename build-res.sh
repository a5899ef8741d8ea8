#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, compiles the resources with aapt into
# target/resources.ap_ and the R classes, and tells Robolectric where they are.
set -e
t=target; pkgs=; res=
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' {} +
    res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools $t/tmp
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  -J $t/generated-sources/r --extra-packages "${pkgs#:}" -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.clonappz.pro.clonappmessenger\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
