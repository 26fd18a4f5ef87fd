#!/usr/bin/env bash
# Android resources for a plain-Maven build, with Debian's aapt (v1).
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# the AARs to target/aars/main (compile+runtime) and target/aars/test (test only).
#   usage: android-res.sh <basedir>
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
cd "$1"
T=target
MANIFEST=src/main/AndroidManifest.xml
FW=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29) framework resources
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# 1. Unpack each AAR; its classes.jar (and libs/*.jar) go to target/classes or target/test-classes,
#    which javac and surefire already have on their class paths.
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for f in $T/aars/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
  done
  rm -rf "$dest/module-info.class" "$dest/META-INF/MANIFEST.MF" "$dest/META-INF/versions"
done

# 2. AAR res/ is written for aapt2; rewrite the few aapt2-only forms so aapt v1 accepts them.
#    Folders for API 30+ use framework symbols that the API 29 framework-res.apk lacks: drop them.
rm -rf $T/aar/*/res/*-v3[0-9]*
grep -h '<macro name=' $T/aar/*/res/values/*.xml > $T/aar/macros.txt 2>/dev/null || true
grep -rlE '<id |<macro |@macro/|<dimen name="[^"]+">[0-9.]+%<|name="android:[^"]*" format=|format="[^"]*" name="android:' \
    $T/aar/*/res 2>/dev/null | xargs -r perl -i -pe '
  BEGIN { open M, "<", "target/aar/macros.txt"; while (<M>) { $m{$1} = $2 if /<macro name="([^"]+)">([^<]*)</ } }
  $_ = "" if /<macro name=/;                                        # <macro>: inline its uses
  s/\@macro\/(\w+)/$m{$1}/g;
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;        # <id name=x/>
  s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;  # 30% dimen
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;  # format= on android: attrs
  s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;'
sed -i 's#="@id/#="@+id/#g' $T/aar/*/res/layout*/*.xml 2>/dev/null || true   # aapt v1: no forward @id refs

# 3. Framework attributes newer than API 29 that AAR res/values use (androidx.core: android:lStar),
#    with their real ids, as a second -I package.
X=$T/aar/framework-ext
mkdir -p $X/res/values
echo '<manifest package="android"/>' > $X/AndroidManifest.xml
cat > $X/res/values/public.xml <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M $X/AndroidManifest.xml -S $X/res -F $X/framework-ext.apk

# 4. One resource table for the app and all AARs; app res/ first (first -S wins).
S=(); A=(); LIBS=()
[ -d src/main/assets ] && A+=(-A src/main/assets)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -d "$d/assets" ] && A+=(-A "$d/assets")
  [ -s "$d/R.txt" ] && LIBS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
GEN=$T/generated-sources/r
rm -rf $GEN $T/resources.ap_; mkdir -p $GEN
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $MANIFEST -S src/main/res "${S[@]}" "${A[@]}" \
  -I "$FW" -I $X/framework-ext.apk \
  -F $T/resources.ap_ -J $GEN --output-text-symbols $T 2>&1 |
  grep -vE 'libpng warning|ResTable_typeSpec entry count|is beyond type entryCount' || true
[ -f $T/resources.ap_ ] || { echo "android-res.sh: aapt failed" >&2; exit 1; }

# 5. R for each library package whose classes use their own R: a subclass per resource type of the
#    app's R (fields resolve through the superclass). A library R.java shipped in src/main/java is
#    left out of the build (pom.xml): its aapt2 ids do not match these.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i -E 's/public static final class ([a-z]+) \{/public static class \1 {/' "$APP_R"
TYPES=$(sed -n -E 's/.*public static class ([a-z]+) \{.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${LIBS[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

# 6. Tell Robolectric where the binary resources are (read from the test class path).
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
rm -rf $T/aars   # copied afresh by the next build, so a dropped dependency leaves no stale AAR
