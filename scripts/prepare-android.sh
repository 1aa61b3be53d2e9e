#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, compiles the resources with Debian's aapt into R
# (and R2, a copy of R under that name), and writes Robolectric's test_config.properties.
set -euo pipefail
BASE="$1"
OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.selvirel.swtj:com.selvirel.video.qkdbase:com.selvirel.video.qkduser:com.selvirel.util:com.selvirel.video.common:com.selvirel.sdk"

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack() { # $1 = folder of AARs, $2 = class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local dir="$OUT/aar/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            RES_ARGS+=(-S "$dir/res")
            local pkg
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            EXTRA="$EXTRA:$pkg"
        fi
    done
}

RES_ARGS=()
EXTRA="$APP_PACKAGES"
unpack "$OUT/aars/main" "$OUT/aar-classes"
cp -r "$OUT/aar-classes/." "$OUT/classes/"
MAIN_RES=("${RES_ARGS[@]}")
RES_ARGS=()
unpack "$OUT/aars/test" "$OUT/test-classes"

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${MAIN_RES[@]}" \
    "${ASSETS[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" --extra-packages "$EXTRA" \
    -F "$OUT/resources.ap_"

for pkg in com/selvirel/swtj com/selvirel/video/qkduser; do
    sed 's/public final class R {/public final class R2 {/' "$GEN/$pkg/R.java" > "$GEN/$pkg/R2.java"
done

MANIFEST_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$MANIFEST_PACKAGE
PROPS
