#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths, links the
# app's resources with theirs through Debian's aapt (R sources and target/resources.ap_), and
# writes the config through which Robolectric finds them.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar "$target"/aars-test/*.aar; do
  [ -f "$aar" ] && mkdir -p "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$(realpath "$aar")")
done
for kind in aars:classes aars-test:test-classes; do
  for jar in "$target/${kind%%:*}"/*/classes.jar "$target/${kind%%:*}"/*/libs/*.jar; do
    [ -f "$jar" ] && (jar="$(realpath "$jar")" && cd "$target/${kind#*:}" && jar xf "$jar")
  done
done
res=() packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  # aapt v1 knows no <id> tag
  sed -i 's/<id name=/<item type="id" name=/g' "$aar"/res/values/values.xml 2>/dev/null || true
  res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
manifest=src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $manifest -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath $manifest)
android_resource_apk=$(realpath "$target/resources.ap_")
android_custom_package=com.valdaza.lockscreenemoji
PROPS
