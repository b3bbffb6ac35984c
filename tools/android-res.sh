#!/usr/bin/env bash
# Runs from the pom (antrun, generate-sources). Input: target/aar-files/*.aar, copied there by
# maven-dependency-plugin:copy-dependencies. Needs: bash, unzip, sed, awk, Debian's aapt and
# android-framework-res (apt-get install aapt android-framework-res).
#
#  1. unpack each AAR to target/aar/<groupId>.<artifactId>/ (classes.jar, libs/, res/, R.txt, manifest)
#  2. make the libraries' res/ readable by aapt v1 + API-29 framework-res:
#     - <id name="x"/> (aapt2-only shorthand)       -> <item type="id" name="x"/>
#     - android:ATTR unknown to API 29 (lStar, clipToOutline, windowSplashScreen*): dropped from
#       styles/layouts; in <declare-styleable> renamed to a local attr android_ATTR (keeps R fields)
#     - values that point at @android:color|dimen/... unknown to API 29 (system_accent1_600...):
#       dropped from values*/ (the unqualified values/ definition stays), replaced by a literal elsewhere
#  3. aapt package: one merged resource table (app res first, then every AAR res as overlay)
#       -> target/resources.ap_ , target/R.txt,
#          target/generated-sources/r/<pkg>/R.java for the app and every library that has an R.txt
#  4. target/test-classes/com/android/tools/test_config.properties for Robolectric
#     (binary resources: android_resource_apk, whose binary manifest also registers the components)
set -euo pipefail
: "${APP_PACKAGE:?}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

T=$PWD/target
MANIFEST=$PWD/src/main/AndroidManifest.xml
APP_RES=$PWD/src/main/res

# ---- 1. unpack -------------------------------------------------------------------------------
rm -rf "$T/aar"; mkdir -p "$T/aar"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"
  # exit code 11 = "some of the listed names matched nothing": fine
  case $(basename "$f") in
    # Material Components: only its colour utilities are used; its res needs appcompat
    com.google.android.material.*) unzip -q -o "$f" -d "$d" 'classes.jar' ;;
    *) unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || [ $? -eq 11 ] ;;
  esac
done

# ---- 2. downlevel library resources to what aapt v1 / API 29 understands ----------------------
aapt dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -nE 's#^ *spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):.*#\1#p' | sort -u > "$T/fw-res.txt"
sed -n 's#^attr/##p' "$T/fw-res.txt" > "$T/fw-attrs.txt"
shopt -s nullglob
LIBRES=( "$T"/aar/*/res )
XMLS=( "$T"/aar/*/res/*/*.xml )
[ ${#XMLS[@]} -gt 0 ] || { echo "android-res: no AAR resources found" >&2; exit 1; }
sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "${XMLS[@]}"
# android: attributes used by the libraries but absent from API 29
{ grep -hoE 'android:[A-Za-z0-9_]+=' "${XMLS[@]}" | sed -E 's/android:|=//g'
  grep -hoE 'name="android:[A-Za-z0-9_]+"' "${XMLS[@]}" | sed -E 's/name="android:|"//g'; } \
  | sort -u | grep -vxF -f "$T/fw-attrs.txt" > "$T/unknown-attrs.txt" || true
SED=()
while read -r a; do
  # in a <declare-styleable>: keep the entry as a never-set local attr "android_X", so the library's
  # R.styleable.Foo_android_X field still exists (hasValue() is simply false)
  SED+=( -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|reference|color|string|boolean|dimension\"/>#"
         -e "/<item name=\"android:$a\">.*<\/item>/d" -e "/<item name=\"android:$a\">/,/<\/item>/d"
         -e "s#[[:space:]]+android:$a=\"[^\"]*\"##g" )
done < "$T/unknown-attrs.txt"
# @android:type/name references absent from API 29
grep -hoE '@android:[a-z]+/[A-Za-z0-9_.]+' "${XMLS[@]}" | sed 's/@android://' | sort -u \
  | grep -vxF -f "$T/fw-res.txt" > "$T/unknown-refs.txt" || true
VSED=()
while read -r r; do
  VSED+=( -e "\#@android:$r<#d" )
  case $r in
    dimen/*) SED+=( -e "s#@android:$r\"#16dp\"#g" ) ;;
    color/*) SED+=( -e "s#@android:$r\"#\#FF808080\"#g" ) ;;
  esac
done < "$T/unknown-refs.txt"
[ ${#VSED[@]} -eq 0 ] || sed -i -E "${VSED[@]}" "$T"/aar/*/res/values*/*.xml
[ ${#SED[@]} -eq 0 ] || sed -i -E "${SED[@]}" "${XMLS[@]}"
echo "android-res: dropped attrs: $(tr '\n' ' ' < "$T/unknown-attrs.txt")"
echo "android-res: dropped refs:  $(wc -l < "$T/unknown-refs.txt") (@android:color/system_* etc.)"

# ---- 3. aapt -----------------------------------------------------------------------------------
# Robolectric (binary resources) parses the *binary* manifest inside resources.ap_ to register
# components, so aapt gets the test manifest: app manifest + <application> children of
# ui-test-manifest (androidx.activity.ComponentActivity, needed by createComposeRule()).
TEST_MANIFEST="$T/test-manifest/AndroidManifest.xml"   # aapt wants this file name
mkdir -p "$T/test-manifest"
EXTRA_COMPONENTS=$(for m in "$T"/aar/androidx.compose.ui.ui-test-manifest/AndroidManifest.xml; do
  [ -f "$m" ] && awk '/<application/{f=1;next} /<\/application>/{f=0} f' "$m"; done)
awk -v extra="$EXTRA_COMPONENTS" '/<\/application>/{print extra} {print}' "$MANIFEST" > "$TEST_MANIFEST"
# one merged table; --extra-packages writes the same R (all ids) for every library that has an R.txt
PKGS=()
for d in "$T"/aar/*/; do
  if [ -s "$d/R.txt" ]; then
    PKGS+=( "$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" )
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
SARGS=( -S "$APP_RES" )
for r in "${LIBRES[@]}"; do SARGS+=( -S "$r" ); done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$TEST_MANIFEST" "${SARGS[@]}" -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" --output-text-symbols "$T" \
  -F "$T/resources.ap_"
echo "android-res: $(wc -l < "$T/R.txt") resources, R classes for $APP_PACKAGE + ${#PKGS[@]} libraries"

# ---- 4. Robolectric config ---------------------------------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$TEST_MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
