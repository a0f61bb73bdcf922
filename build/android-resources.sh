#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and builds R and the resource table with aapt.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && (cd "$dir" && unzip -qo "$file"); fi
done
res_args=()
packages=()
for aar in "$target"/aars/*/; do
  name="$(basename "$aar")"
  if [ -f "$aar/classes.jar" ]; then
    case "$name" in
      *.monitor-*) (cd "$target/test-classes" && unzip -qo "$aar/classes.jar") ;;
      *) (cd "$target/classes" && unzip -qo "$aar/classes.jar") ;;
    esac
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=photo.video.hide.gallerylock
PROPS
