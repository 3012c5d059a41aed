#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes go to target/classes) and runs
# Debian's aapt over the app's and the AARs' resources: R classes to the gen dir, resources to target/app.ap_.
set -euo pipefail
target=$1; framework=$2; gen=$3
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/aar" "$gen"
res_args=(); pkgs=()
for aar in $(ls "$target"/aars/*.aar | sort); do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$dir/res" ] && pkgs+=("$pkg")
done
apk="$target/app.ap_"
newest=$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer "$apk" 2>/dev/null | head -1 || true)
if [ -f "$apk" ] && [ -z "$newest" ] && [ -d "$gen/com" ]; then exit 0; fi
rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" -J "$gen" -F "$apk"
# the first commit holds its own com.fenlaren.driver.Manifest
rm -f "$gen/com/fenlaren/driver/Manifest.java"
