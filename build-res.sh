#!/usr/bin/env bash
# Generates R.java (app + every AAR package) and the resources .ap_ with Debian's aapt (v1),
# then writes Robolectric's test_config.properties.
# Usage: build-res.sh <project basedir> <project build dir> <app package>
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "build-res.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
for aar in "$out"/aar/*.aar "$out"/aar-test/*.aar; do   # copied there by maven-dependency-plugin
  [ -f "$aar" ] || continue; d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
done
res=(-S "$base/src/main/res") pkgs=()
for aar in "$out"/aar/*.aar; do
  d=${aar%.aar}
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    # aapt2-isms that aapt v1 rejects: <id name=".."/>, a format on a redeclared android: attr,
    # and forward references "@id/x" to ids that are only declared (as @+id/x) further down
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#"@id/#"@+id/#g' {} +
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$p")               # library code may reference its own R class
done
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# ~35 R.java of ~2 MB each: compile them here (7 s) rather than feed them to kotlinc as sources
javac --release 8 -nowarn -encoding UTF-8 -d "$out/classes" $(find "$out/generated-sources/r" -name R.java)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
