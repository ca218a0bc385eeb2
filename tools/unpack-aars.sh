#!/usr/bin/env bash
# Unpacks every AAR of $1 into $2/<artifactId>/ and makes its res/ readable by Debian's aapt (v1).
set -euo pipefail
src=$1; out=$2
mkdir -p "$out"
shopt -s nullglob
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  [ -f "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -d "$dir/res" ]; then
    # <id name=".."/> in values: aapt v1 wants <item type="id">
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    # android: attributes re-declared with a format in declare-styleables
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g; s/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
    # forward id references in layouts and other non-values xml
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  touch "$dir/.unpacked"
done
