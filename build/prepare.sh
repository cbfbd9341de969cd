#!/usr/bin/env bash
# Runs in generate-sources: stages the sources that are in the build, puts the
# AARs' classes on the class path and makes R and the resource table with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.tortafen.a5i_3d.plus
R_PACKAGES="res:app.res:com.tortafen:resources:app"

# 1. The first-commit files not on build/excluded.txt, copied so that neither
#    javac nor kotlinc can reach an excluded file. EXCLUDED may name another list.
#    build/waiting.txt holds new classes that name files still on the list: they wait too.
EXCLUDED=$(realpath "${EXCLUDED:-build/excluded.txt}")
WAITING=$(realpath -m "${WAITING:-build/waiting.txt}")
rm -rf $T/staged && mkdir -p $T/staged/java $T/empty
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxF -f <(cat "$EXCLUDED" "$WAITING" 2>/dev/null | grep -v '^#' | sed '/^$/d') | tar -cf - -T -) \
  | tar -xf - -C $T/staged/java

# 2. Each AAR unpacked; its classes.jar (and libs/*.jar) into the output directory.
mkdir -p $T/classes $T/aar
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
done
for d in $T/aar/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && [ ! -f "$j.files" ] || continue
    (cd $T/classes && unzip -qo "../../$j" -x 'META-INF/MANIFEST.MF' 2>/dev/null)
    unzip -Z1 "$j" | grep -v '/$' > "$j.files"
  done
done
# The project's classes of an earlier build go, so that a file taken out of the build can't
# be met through its old class.
find $T/classes -type f | sed "s|^$T/classes/||" | grep -vxF -f <(cat $T/aar/*/classes.jar.files $T/aar/*/libs/*.jar.files 2>/dev/null) \
  | (cd $T/classes && xargs -r rm -f) || true

# 3. Resources: the app's res and the AARs' res. Debian's aapt knows the
#    framework of API 29, so library resources for later APIs are left out.
rm -rf $T/libres $T/aapt-r && mkdir -p $T/libres $T/aapt-r src/main/assets
libr=()
sargs=(-S src/main/res)
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  name=$(basename "$d")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  cp -r "$d/res" "$T/libres/$name"
  find "$T/libres/$name" -maxdepth 1 -type d | { grep -E -- '-v(3[0-9]|[4-9][0-9])(\b|-|$)' || true; } | xargs -r rm -rf
  sargs+=(-S "$T/libres/$name")
  [ -n "$pkg" ] && [ -f "$d/R.txt" ] && libr+=("$pkg=$d/R.txt")
done
python3 build/fix_libres.py $T/libres
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${sargs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -m -J $T/aapt-r --output-text-symbols $T -F $T/resources.ap_ >$T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }
rm -rf $T/generated-sources/r
python3 build/gen_r.py $T/R.txt $T/generated-sources/r src/main/res "$APP_PACKAGE:$R_PACKAGES" "${libr[@]}"

# 4. Robolectric reads the manifest, resource table and assets from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
