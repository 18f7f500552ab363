#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that maven-dependency-plugin copied to
# target/aars/{main,test}: each classes.jar goes into target/classes (test-only AARs into
# target/test-classes). Then Debian's aapt builds R (for the app and every AAR package) into
# target/generated-sources/r and the resource apk target/resources.ap_ from the app's res/ and theirs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for aar in $(cd "$T/aars/test" && find . -name '*.aar' | sort); do
  dir="$T/aar/$(echo "${aar#./}" | tr / _)"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$T/aars/test/$aar" -d "$dir"
  if [ -f "$T/aars/main/$aar" ]; then classes="$T/classes"; else classes="$T/test-classes"; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  [ -f "$T/aars/main/$aar" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
