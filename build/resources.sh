#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes into target/classes, merges the manifests, runs Debian's
# aapt 1 over the app's and the libraries' res, and writes R for the app and for each library package
# plus Robolectric's test_config.properties. $1 is the manifest merger's class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
PKG=app.pelrino.android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/assets" "$T/aar-unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

libs=() res=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  libs+=("$d/AndroidManifest.xml")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
done

# aapt 1 rejects some of what aapt 2 accepts: rewrite those forms in the unpacked copies
find "$T/aar-unpacked" -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
  s/<attr format="[^"]*" (name="android:)/<attr $1/g;
  s/<dimen name="([^"]+)">(-?[0-9.]+)<\/dimen>/<item type="dimen" format="float" name="$1">$2<\/item>/g'
find "$T/aar-unpacked" \( -path '*/res/layout*/*.xml' -o -path '*/res/xml*/*.xml' -o -path '*/res/menu*/*.xml' \) -print0 \
  | xargs -0 -r sed -i 's/"@id\//"@+id\//g'

java -cp "$1" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
  --libs "$(IFS=:; echo "${libs[*]}")" --property PACKAGE=$PKG --out "$T/AndroidManifest.xml"

[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$T/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" -A "$T/assets" -J "$T/generated-sources/r" --custom-package $PKG \
  -F "$T/resources.ap_"

# The app's R with open nested classes; each library's R extends them, so its fields resolve there
R="$T/generated-sources/r/${PKG//.//}/R.java"
sed -i 's/public static final class/public static class/' "$R"
classes=$(grep -o 'public static class [a-z_]*' "$R" | awk '{print $4}')
for m in "${libs[@]}"; do
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  [ -z "$p" ] || [ "$p" = "$PKG" ] && continue
  f="$T/generated-sources/r/${p//.//}/R.java"
  [ -f "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  {
    echo "package $p;"
    echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $PKG.R.$c {}"; done
    echo "}"
  } > "$f"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$T/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
