#!/usr/bin/env bash
# Builds the chart-plotter library's stand-in (stubs/native/mfd_sync.c) with gcc and the JDK's JNI headers.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
src="$root/stubs/native/mfd_sync.c"
[ -f "$src" ] || exit 0
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" "$src" -o "$out/native/libmfd_sync.so"
