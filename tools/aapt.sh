#!/usr/bin/env bash
# Builds the app's resources: aapt makes R (for the app and every AAR package) and the resource apk
# from src/main/res and each AAR's res, then the AARs' classes are put on the class path (target/classes)
# and Robolectric is told where the merged manifest, resources and assets lie.
set -euo pipefail
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for file in "$target"/aar-files/*.aar; do
  name="$(basename "$file" .aar)"
  [ -d "$aars/$name" ] || { mkdir -p "$aars/$name" && unzip -qo "$file" -d "$aars/$name"; }
done
for dir in "$aars"/*/; do
  dir="${dir%/}"
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    (cd "$target/classes" && unzip -qo "$dir/classes.jar")
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar"); done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ]; then
    # aapt1 rejects the <id name="x"/> tag: write it as <item type="id" name="x"/>.
    grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i 's/<id name=\("[^"]*"\)[^/]*\/>/<item type="id" name=\1\/>/g' || true
    res_args+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
mkdir -p "$base/src/main/assets"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ralmebex.customaod
PROPS
