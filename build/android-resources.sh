#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin does for an Android library: unpacks the AARs that
# Maven copied to TARGET/aar, puts their classes into TARGET/classes (on javac's, kotlinc's and
# surefire's class path), has Debian's aapt make R for this project and each AAR's package along
# with the resource APK, and points Robolectric at that APK and the manifest.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
res=()
packages=nl.belrafen.android_core
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know the <id> tag that newer AARs write in their values
        find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i -E 's|<id name="([^"]*)" ?/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I "$framework" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=nl.belrafen.androidcore
PROPERTIES
