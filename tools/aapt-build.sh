#!/usr/bin/env bash
# Runs in Maven's generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, runs Debian's aapt over the app's and the AARs' resources
# (R.java for every package, and the resource apk), and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aars $t/classes $t/test-aar-classes $t/generated-sources/r $t/test-classes/com/android/tools
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "$t/aars/$n"; mkdir -p "$t/aars/$n"
  unzip -qo "$f" -d "$t/aars/$n"
done
for j in $t/aars/*/classes.jar $t/aars/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'
done
# Robolectric's own AARs go to a folder of their own (surefire's additionalClasspathElements)
for f in $t/test-aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$t/aars-test/$n"
  unzip -qo "$f" -d "$t/aars-test/$n"
  unzip -qo "$t/aars-test/$n/classes.jar" -d $t/test-aar-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S $t/aars/design/res -S $t/aars/appcompat-v7/res -S $t/aars/recyclerview-v7/res -S $t/aars/drawee/res \
  --extra-packages com.lanrono.android:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:com.facebook.drawee \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lanrono.passenger\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
