#!/usr/bin/env bash
# Run by Maven in generate-sources. Stages the sources (src/main/java and stubs/lib, less the
# files named in the pending list given as $1), unpacks the AARs that Maven copied to target/aar
# (their classes into target/classes), and has Debian's aapt make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
staged=$target/staged-src
rm -rf "$staged" && mkdir -p "$staged" "$target/classes" "$target/generated-sources/r"
cp -r src/main/java/. "$staged"/
[ -d stubs/lib ] && cp -r stubs/lib/. "$staged"/
if [ -n "${1:-}" ] && [ -f "$1" ]; then
  grep -v '^\s*\(#\|$\)' "$1" | while read -r file; do rm -f "$staged/$file"; done
fi

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir=$target/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
