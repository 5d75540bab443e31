#!/bin/bash
# usage: android-prep.sh <target-dir> <app-package> <framework-res.apk>
# 1) unpack classes.jar of every AAR in target/aars into target/classes
# 2) unpack res/ + AndroidManifest.xml of every AAR, run aapt v1 to build R.java
#    for the app and every library package, plus the resource apk target/app.ap_
# 3) write Robolectric's test_config.properties pointing to the manifest and apk
set -euo pipefail
T=$(realpath "$1"); PKG=$2; FW=$3
BASE=$(pwd)
bash "$BASE/build/unpack-classes.sh" "$T/aars" "$T/classes" "${ASM_CP:-}"

rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r"
SRES=(); PKGS=()
shopt -s nullglob
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar-res/$n"
  mkdir -p "$d"
  unzip -q -o "$a" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "${EXCLUDE_PKGS:-}" ] && [[ ":$EXCLUDE_PKGS:" == *":$p:"* ]] && p=""
  [ -n "$p" ] && [[ " ${PKGS[*]-} " != *" $p "* ]] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then SRES+=(-S "$d/res"); fi
done
# aapt v1 compatibility fix-ups of AAR values XML (written by aapt2-era toolchains):
#  - <id name="x"/>              -> <item type="id" name="x"/>   (aapt v1: "Found tag id where item is expected")
#  - <attr name="android:foo" format="..."/> inside styleables -> drop format= (aapt v1: "Attribute android:foo has already been defined")
find "$T/aar-res" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
  s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
  s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]*")}{$1$2}g;
  s{(<attr\b[^>]*\bname="android:[^"]*")\s+format="[^"]*"}{$1}g;
'
#  - layouts: forward references "@id/x" -> "@+id/x" (aapt v1: "No resource found that matches the given name")
find "$T/aar-res" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${SRES[@]}" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"
set +x
# Robolectric "build system API": com/android/tools/test_config.properties on the test classpath
CFG="$T/generated-test-resources/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$PKG
PROPS
