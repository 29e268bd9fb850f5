#!/usr/bin/env bash
# The Android part of the build, run by Maven (pom.xml, generate-sources): jetifies SmartRefreshLayout's
# AARs, unpacks every AAR's classes into target/classes, runs Debian's aapt over src/main/res and the
# AARs' res (R.java + target/resources.ap_), and writes Robolectric's test_config.properties.
# Safe to run again: an AAR already unpacked is left as it is.
set -euo pipefail
jetifier_cp=$1
framework_res=$2
t=$PWD/target
mkdir -p "$t/aar-x" "$t/jetified" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  [ -d "$dir" ] && continue
  case "$name" in
    refresh-*)   # still built against android.support: jetify as Android's build does
      java -cp "$jetifier_cp" tools/Jetify.java "$aar" "$t/jetified/$name.aar"
      aar=$t/jetified/$name.aar ;;
  esac
  mkdir -p "$dir.tmp"
  unzip -q -o "$aar" -d "$dir.tmp"
  for jar in "$dir.tmp"/classes.jar "$dir.tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*'
  done
  mv "$dir.tmp" "$dir"
done
res_args=(); packages=()
for dir in "$t"/aar-x/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  -I "$framework_res" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fusion.app
PROPS
echo "$(cat "$t/jars.txt"):$t/classes" > "$t/cp.txt"
