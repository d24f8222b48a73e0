#!/usr/bin/env bash
# Android build step of each app module, run by maven-antrun-plugin in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied (classes into target/classes, the test ones
# into target/test-classes), makes R.java and target/resources.ap_ with Debian's aapt from the
# app's and the libraries' resources, and writes Robolectric's test_config.properties.
# Usage: android-resources.sh <module dir> <framework-res.apk>
set -euo pipefail
cd "$1"
framework=$2
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
package=$(manifest_package src/main/AndroidManifest.xml)
mkdir -p target/classes target/test-classes target/generated-sources/r
res=(-S src/main/res)
extra=()
unpack() { # <aar> <classes dir>
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
}
for aar in target/aar/*/*.aar; do unpack "$aar" target/classes; done
for aar in target/test-aar/*/*.aar; do [ -f "$aar" ] && unpack "$aar" target/test-classes; done
extras=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -A src/main/assets --extra-packages "$extras" -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=$package
PROPS
