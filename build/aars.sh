#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR that the build copied (its res/ goes to aapt) and
# puts the classes of its classes.jar and libs/*.jar into the main (or, for test AARs, the test) output folder.
# Arguments: AAR folder, main output folder, test output folder.
set -euo pipefail
aar_dir=$1; classes=$2; test_classes=$3
unpack() {
    local files=$1 dest=$2
    mkdir -p "$dest"
    for aar in "$files"/*.aar; do
        local name; name=$(basename "$aar" .aar)
        local dir="$aar_dir/$name"
        [ "$files" = "$aar_dir-files" ] || dir="$aar_dir-test/$name"
        if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$aar" -nt "$dir/AndroidManifest.xml" ]; then
            rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir/AndroidManifest.xml"
            # Debian's aapt reads <item type="id"> but not the newer <id> tag
            find "$dir" -path '*/res/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"( *)\/>/<item type="id" name="\1"\/>/g' {} +
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
        done
    done
}
unpack "$aar_dir-files" "$classes"
unpack "$aar_dir-files-test" "$test_classes"
