#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res aside)
# and runs Debian's aapt: R for the app and for each AAR package, and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$T/classes"; done
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="x"/> in values.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is given in src/main/java.
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done
# The test AARs (Robolectric brings androidx.test) give their classes to the tests alone.
for aar in "$T"/aar-test/*.aar; do
  unzip -q -o -d "$T/aar-x/test" "$aar" classes.jar && unzip -q -o "$T/aar-x/test/classes.jar" -d "$T/test-classes"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syvolor.bhojpuribhajan
PROPS
