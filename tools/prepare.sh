#!/bin/bash
# Build step run by Maven (generate-sources): stages the sources that are in the build,
# compiles the resources with Debian's aapt (R.java + the resource APK) and writes
# the test config through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
STAGED=$T/staged-src
rm -rf "$STAGED" && mkdir -p "$STAGED"
# first-commit files not in the build yet: tools/left-out.txt, one path (under src/main/java) a line, "# reason" after it
grep -v '^\s*\(#\|$\)' tools/left-out.txt | sed 's/\s*#.*//' | sort > $T/left-out.list
# TORDETRA_STAGE_ALL=1 stages every file (a whole-tree compile check while joining)
[ -n "${TORDETRA_STAGE_ALL:-}" ] && : > $T/left-out.list
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - $T/left-out.list | (cd src/main/java && xargs -r -d "\n" cp --parents -t "../../../$STAGED")
[ -d stubs ] && cp -r stubs/. "$STAGED"/

# aapt v1 rejects <id name=".."/> in some AARs' values
EXTRA=""
RES_ARGS=""
for d in $T/aar/*/; do
  if [ -d "$d/res" ]; then
    find "$d/res" -name 'values*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    RES_ARGS="$RES_ARGS -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    EXTRA="$EXTRA:$pkg"
  fi
done
mkdir -p $T/generated-sources/r
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES_ARGS $ASSETS --extra-packages "${EXTRA#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_

CONF=$T/test-classes/com/android/tools
mkdir -p $CONF
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$T/resources.ap_"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  echo "android_custom_package=io.mivalin.android.tordetra"
} > $CONF/test_config.properties
