#!/usr/bin/env bash
# Puts the AAR dependencies that maven-dependency-plugin copied to target/aar/{main,test} onto the
# class paths (the test ones into aar-test-classes, which surefire adds), then runs aapt: R for the
# app (com.hightimes.android) and for every library package, and the resource apk with the assets
# that Robolectric reads (test_config.properties).
set -euo pipefail
base="$1"
t="${2:-$base/target}"
framework=/usr/share/android-framework-res/framework-res.apk

extract() { # $1 archive, $2 folder
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

unpack() { # $1 folder of AARs, $2 class folder
    mkdir -p "$2"
    [ -d "$1" ] || return 0
    find "$1" -name '*.aar' | sort | while read -r aar; do
        d="${aar%.aar}"
        rm -rf "$d" && mkdir -p "$d"
        extract "$aar" "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$j" ]; then extract "$j" "$2"; fi
        done
    done
    rm -rf "$2/META-INF"
}

unpack "$t/aar/main" "$t/classes"
unpack "$t/aar/test" "$t/aar-test-classes"

[ -f "$framework" ] || { echo "android-prep: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }
args=(-S "$base/src/main/res")
pkgs=()
while read -r m; do
    d=$(dirname "$m")
    if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1)")
done < <(find "$t/aar/main" -mindepth 2 -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${args[@]}" -A "$base/src/main/assets" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.hightimes.android
PROPS
