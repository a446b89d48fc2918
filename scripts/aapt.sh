#!/usr/bin/env bash
# Builds the Android side of the project for the JVM: puts the AARs' classes on the class path,
# compiles their resources with the project's into R classes and a resource APK, and tells
# Robolectric where that APK is. Argument: the build directory (target/).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

res_args=()
packages=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d "$target/classes"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

# AARs only the tests use (Robolectric's androidx.test) go on the test class path.
mkdir -p "$target/test-classes"
for file in "$target"/aar-test/*.aar; do
  if [ ! -f "$target/aar/$(basename "$file")" ]; then
    unzip -qo "$file" classes.jar -d "$target/aar-test/$(basename "$file" .aar)"
    unzip -qo "$target/aar-test/$(basename "$file" .aar)/classes.jar" -d "$target/test-classes"
  fi
done

# This aapt knows the API 29 framework only: core declares android:lStar (API 31), and activity
# uses <id> tags that it cannot read. Both are edited on the unpacked copies.
for values in "$target"/aar/*/res/values/values.xml; do
  sed -i -e '/<attr name="android:lStar"\/>/d' \
         -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$values"
done

mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

# androidx.core's classes read android:lStar (0x01010647) from ColorStateListItem: it goes back
# at its sorted place, after android:alpha, and the app's attributes there move up by one.
find "$target/generated-sources/r" -name R.java -exec perl -0pi -e '
  s/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f,)/$1 0x01010647,/;
  s/(ColorStateListItem_(?:alpha|lStar) = )(\d+)/$1 . ($2 + 1)/ge;
  s/(( *)public static final int ColorStateListItem_android_color = 0;)/$1\n$2public static final int ColorStateListItem_android_lStar = 2;/' {} +

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.rennenia.shoot.the.bottle
PROPS
