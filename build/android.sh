#!/usr/bin/env bash
# Android build step that Maven runs before compiling (see pom.xml):
# 1. puts the classes of every unpacked AAR where compile, tests and runs see them (target/classes);
# 2. links the app's res/ with every AAR's res/ through Debian's aapt, which writes the R classes
#    (the app's and each library's package) and the resource apk that Robolectric loads.
set -euo pipefail
T="$1"                      # target/
cd "$(dirname "$0")/.."
AARS="$T/aars"; RES="$T/aar-res"; GEN="$T/generated-sources/aapt"
mkdir -p "$T/classes" "$GEN" "$RES"
for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    [ "$AARS/$n" -nt "$f" ] || { rm -rf "${AARS:?}/$n"; mkdir -p "$AARS/$n"; unzip -qo "$f" -d "$AARS/$n"; }
done
pkgs=()
for d in "$AARS"/*/; do
    n=$(basename "$d")
    for j in "$d"classes.jar "$d"libs/*.jar; do
        if [ -f "$j" ]; then unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
        # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
        if [ -f "$j" ]; then unzip -qqo "$j" 'META-INF/*.kotlin_module' -d "$T/classes" || [ $? = 11 ]; fi
    done
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            rm -rf "${RES:?}/$n"; cp -r "$d/res" "$RES/$n"
            # Debian's aapt is Android 10's: it rejects a few forms of newer resources.
            rm -rf "$RES/$n"/*-v3[1-9]* "$RES/$n"/*-v3[1-9]-* 2>/dev/null || true
            # A <macro> is replaced by its value where it is used.
            grep -rh '<macro ' "$RES/$n" | sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1<|\2<|g;s|@macro/\1"|\2"|g#' > "$RES/$n.macros.sed" || true
            if [ -s "$RES/$n.macros.sed" ]; then find "$RES/$n" -name "*.xml" -exec sed -i -f "$RES/$n.macros.sed" {} +; fi
            find "$RES/$n" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
                -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
                -e '/<macro /d' -e '/<attr name="android:lStar"\/>/d' -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' {} +
            find "$RES/$n" -path '*layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
            [ -n "$p" ] && pkgs+=("$p")
        fi
    fi
done
sargs=(-S src/main/res)
for d in "$RES"/*/; do sargs+=(-S "$d"); done
extra=$(printf '%s\n' com.seldefen.sdk com.bravirex.metamap_sdk "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${sargs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$GEN" -F "$T/resources.ap_"
# android:lStar is newer than that aapt's framework: its styleable index reads the library's own lStar.
grep -rl 'ColorStateListItem_lStar' "$GEN" | xargs sed -i -E \
    's/(public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\3;/'
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
