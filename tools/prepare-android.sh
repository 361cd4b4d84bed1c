#!/usr/bin/env bash
# Unpacks the .aar libraries that maven-dependency-plugin copied to target/aars (classes into
# target/classes, resources beside them) and runs aapt over the app's and the libraries' resources:
# it writes R.java for every package and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"

res_args=()
packages="com.brinorix.level:com.kongzue.stacklabelview"
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
        done
        # aapt v1 does not know the <id name="x"/> form of newer tools
        if [ -d "$dir/res" ]; then
            { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
done

# The API 29 aapt does not know foregroundServiceType="specialUse" (API 34); Robolectric reads the
# manifest itself, so only aapt's copy goes without it.
sed 's/ android:foregroundServiceType="specialUse"//' src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
    -M "$T/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$packages"
