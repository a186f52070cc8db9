#!/usr/bin/env bash
# Packages the app's resources with aapt against Debian's framework-res.apk and writes R.java for
# com.dorlenia and for each AAR library that reads its own R; then points Robolectric at the result.
# Arguments: framework-res.apk, folder of the unpacked AARs, Maven's build folder.
set -euo pipefail
android_jar=$1; aar_dir=$2; out=$3
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=(-S "$root/src/main/res"); packages=()
for aar in "$aar_dir"/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools" "$root/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$android_jar" "${res_args[@]}" -A "$root/src/main/assets" \
    -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.dorlenia
PROPS
