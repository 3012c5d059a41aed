#!/usr/bin/env bash
# Robolectric's test-scope AARs (androidx.test): their classes go to target/test-classes.
set -euo pipefail
target=$1
mkdir -p "$target/test-classes" "$target/test-aar"
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/test-aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done
exit 0
