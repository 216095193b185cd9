#!/bin/sh
# Usage: android-res.sh [build dir]. Unpacks the AAR dependencies (copied to target/aar) onto the class path and builds R and resources.ap_ with aapt.
set -e
src="$(cd "$(dirname "$0")/.." && pwd)"
cd "${1:-$src/target}"
res=""; pkgs=""
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
mkdir -p generated-sources/r
assets=""; if [ -d "$src/src/main/assets" ]; then assets="-A $src/src/main/assets"; fi
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M "$src/src/main/AndroidManifest.xml" \
  -S "$src/src/main/res" $res $assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
