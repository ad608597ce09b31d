#!/usr/bin/env bash
# Android part of the Maven build (called from pom.xml in generate-sources):
# unpacks the AARs that Maven fetched (classes into target/classes, test-only ones into target/test-classes),
# makes their resources readable for Debian's aapt 10, links them with src/main/res into R classes and the
# resource package, and tells Robolectric where the manifest and that package are.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
manifest=$base/src/main/AndroidManifest.xml
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
r_dir=$target/generated-sources/r
rm -rf "$target/aar" "$r_dir"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$r_dir"

res_args=(-S "$base/src/main/res")
# app.R and com.draw.vj.R are imported by first-commit files beside the app's own R
packages=(app com.draw.vj)
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  out=$target/aar/$name
  unzip -q -o "$aar" -d "$out"
  dest=$target/test-classes
  [ -f "$target/aars/main/$name.aar" ] && dest=$target/classes
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
  done
  if [ -d "$out/res" ]; then
    find "$out/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$out/res")
  fi
  if [ -s "$out/R.txt" ] || [ -d "$out/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$app_package" | sort -u | paste -sd:)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" -J "$r_dir" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
