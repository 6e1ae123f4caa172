#!/bin/bash
# Prepares an Android app for plain javac/kotlinc + Robolectric, run by Maven at generate-sources.
# In:  target/aar-files/*.aar (main AARs) and target/aar-test-files/*.aar (test AARs), copied by maven-dependency-plugin.
# Out: AAR classes in target/classes and target/test-classes, R.java in target/generated-sources/r,
#      target/resources.ap_ and target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
basedir=$1 target=$2 framework=$3 extra_packages=$4 package=$5

# the app's sources less those that src/build/excludes.txt lists (they stay out of the build; README.md says why)
rm -rf "$target/app-src" && mkdir -p "$target/app-src"
(cd "$basedir/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' \
  | grep -vxFf <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$basedir/src/build/excludes.txt" | grep .) \
  | xargs -r cp -p --parents -t "$target/app-src")

# nothing to do when the resource apk is newer than every input
stamp="$target/resources.ap_" props="$target/test-classes/com/android/tools/test_config.properties"
if [ -f "$stamp" ] && [ -f "$props" ] && [ -d "$target/classes/androidx" ] && [ -z "$(find "$0" "$basedir/pom.xml" \
     "$basedir/src/main/AndroidManifest.xml" "$basedir/src/main/res" "$basedir/src/main/assets" \
     "$target/aar-files" "$target/aar-test-files" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  echo "android-prep: up to date"; exit 0
fi

rm -rf "$target/aar" "$target/aar-test" "$target/generated-sources/r" && mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done
# AAR classes (and the jars some AARs carry in libs/) go where javac, kotlinc and surefire all look
for j in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes"; fi
done
for f in "$target"/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  d="$target/aar-test/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$target/test-classes"; fi; done
done
rm -rf "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"
# pre-AndroidX AARs name support-library classes: point them at AndroidX, as Gradle's Jetifier would
java -cp "$target/build-tools/*" "$basedir/src/build/Jetify.java" "$target/classes"

# aapt (v1) rejects three things newer AARs contain: the <id name="x"/> shorthand and a format on
# android: attributes inside declare-styleable (res/values), and "@id/x" used before any "@+id/x" (layouts)
find "$target"/aar/*/res -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
find "$target"/aar/*/res -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +

# R classes: the app's package (from the manifest), the extra packages the app's code imports, and the
# package of every AAR that has a non-empty R.txt (its classes read its own R)
packages=(${extra_packages//:/ })
for d in "$target"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
all_extra=$(printf '%s\n' "${packages[@]}" | grep . | sort -u | paste -sd: -)

# one aapt run: app res first (it wins), then every AAR's res as overlays
res_args=(-S "$basedir/src/main/res")
for r in "$target"/aar/*/res; do if [ -d "$r" ]; then res_args+=(-S "$r"); fi; done
assets_args=(); [ -d "$basedir/src/main/assets" ] && assets_args=(-A "$basedir/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${assets_args[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages "$all_extra" \
  -F "$target/resources.ap_"

# where Robolectric finds the resource apk, manifest and assets
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_merged_assets=$basedir/src/main/assets
android_custom_package=$package
PROPS
