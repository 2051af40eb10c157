#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) for a plain-Maven build.
# usage: android-res.sh <project basedir> <build dir>
# Reads the AARs that maven-dependency-plugin copied to <build>/aar/main (and aar/test),
# unpacks them, unzips their classes into <build>/classes (test AARs: <build>/test-classes),
# writes R.java (app + every library package that has resources) to <build>/generated-sources/r,
# the compiled resources to <build>/resources.ap_, and Robolectric's
# <build>/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$1" && pwd)
build=$(mkdir -p "$2" && cd "$2" && pwd)
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$build/generated-sources/r
apk=$build/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

# extract <archive> <dest>: unzip, or the JDK's `jar` when unzip is missing
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
# 1. unpack each AAR copied by maven-dependency-plugin, and its classes (classes.jar, libs/*.jar)
for scope in main test; do
  [ "$scope" = main ] && out=$build/classes || out=$build/test-classes
  for aar in "$build"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; extract "$aar" "$d"
      # aapt v1 knows no <id name="x"/> shorthand (aapt2 does): write it as <item type="id" .../>
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i \
          -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<id name="\([^"]*\)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
      fi
      touch "$d/.done"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$out"; fi
    done
  done
done

# 2. aapt
args=(-S "$res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
pkgs=()
if [ -d "$build/aar/main" ]; then
  while IFS= read -r m; do
    d=$(dirname "$m")
    has_res=
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); has_res=1; fi
    # an R class for every library that has resources (its classes.jar reads its own R at run time)
    if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
    fi
  done < <(find "$build/aar/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)
fi
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${args[@]}" -I "$fw" \
  -J "$gen" -F "$apk" "${extra[@]}"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cfg=$build/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$manifest
android_custom_package=$app_pkg
PROPS
echo "aapt: R for $app_pkg + ${#pkgs[@]} library packages"
