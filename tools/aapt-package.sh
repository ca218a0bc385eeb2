#!/usr/bin/env bash
# Links the app's res/ with every unpacked AAR's res/ through Debian's aapt and writes R.java for the app package,
# the extra app packages ($5, colon-separated) and every library package, plus the resource apk for Robolectric.
set -euo pipefail
manifest=$1; appres=$2; aars=$3; out=$4; extra=$5
framework=/usr/share/android-framework-res/framework-res.apk
args=()
[ -d "$appres" ] && args+=(-S "$appres")
[ -d "$(dirname "$appres")/assets" ] && args+=(-A "$(dirname "$appres")/assets")
pkgs=$extra
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
rm -rf "$out/r"; mkdir -p "$out/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" "${args[@]}" \
  -J "$out/r" --extra-packages "$pkgs" -F "$out/resources.ap_"
# drop aapt's javadoc from the generated R files: it is most of their size
find "$out/r" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs' {} +
