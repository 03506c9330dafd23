#!/usr/bin/env bash
# Build step run by Maven (generate-sources): stages the sources that are in the build, turns the AARs into
# classes and resources, runs Debian's aapt for R and the resource apk, and prepares the Kotlin synthetics plugin.
# Usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE KOTLIN_VERSION
set -euo pipefail
base=$1; out=$2; pkg=$3; kv=$4
fw=/usr/share/android-framework-res/framework-res.apk
tools=$out/tools

# 1. sources: src/main/java minus the files listed in not-compiled.txt; classes of an earlier build are dropped,
#    so that a source taken out of the build can't be resolved from its stale class
rm -rf "$out/kotlin-classes" "$out/classes/com/capgemini" "$out/classes/unnamed" "$out/classes/stubs" \
  "$out/maven-status" "$out/kotlin-test-classes"
rm -rf "$out/staged-src"; mkdir -p "$out/staged-src"
grep -vE '^\s*(#|$)' "$base/not-compiled.txt" | sed 's#^src/main/java/##' > "$out/not-compiled.list" || true
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$out/all-sources.list"
sort "$out/not-compiled.list" | comm -23 "$out/all-sources.list" - > "$out/staged.list"
(cd "$base/src/main/java" && tar cf - -T "$out/staged.list") | (cd "$out/staged-src" && tar xf -)

# 2. AARs: pre-AndroidX ones are jetified, then every AAR is unzipped and its classes merged
jetify_cp="$tools/jetifier-processor-1.0.0-beta10.jar:$tools/jetifier-core-1.0.0-beta10.jar:$tools/asm-9.7.1.jar:$tools/asm-commons-9.7.1.jar:$tools/asm-tree-9.7.1.jar:$tools/asm-util-9.7.1.jar:$tools/jdom2-2.0.6.jar:$tools/gson-2.8.0.jar:$tools/kotlin-stdlib-$kv.jar"
unpack() { # dir-of-aars classes-dest
  local src=$1 dest=$2 f name d
  mkdir -p "$out/aar" "$out/aar-stamps" "$dest"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    d="$out/aar/$name"
    [ -e "$out/aar-stamps/$name" ] && continue
    case "$name" in
      ucrop-2.2.0|core-0.9.6.0|library-1.4.2)
        java -cp "$jetify_cp" "$base/tools/Jetify.java" "$f" "$out/aar/$name-jetified.aar" >/dev/null
        f="$out/aar/$name-jetified.aar";;
    esac
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
    if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$dest"; done; fi
    touch "$out/aar-stamps/$name"
  done
  rm -rf "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA "$dest"/module-info.class "$dest"/META-INF/versions
}
unpack "$out/aars/main" "$out/classes"
unpack "$out/aars/test" "$out/test-classes"

# 3. aapt: app res first, then every library's res
resargs=()
[ -d "$base/src/main/res" ] && resargs+=(-S "$base/src/main/res")
libtxt=()
for f in "$out"/aars/main/*.aar; do
  name=$(basename "$f" .aar); d="$out/aar/$name"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$lp" ] && [ "$lp" != "$pkg" ] && libtxt+=("$lp=$d/R.txt")
  fi
done
mkdir -p "$out/generated-sources/aapt"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${resargs[@]}" "${assets[@]}" -I "$fw" -J "$out/generated-sources/aapt" -F "$out/resources.ap_" \
  --output-text-symbols "$out" 2>&1 | grep -v -e 'nothing matches overlay file' -e '^\s*$' || true
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
java "$base/tools/SlimR.java" "$out/R.txt" "$out/generated-sources/aapt" "${libtxt[@]}"

# 4. Robolectric's test config
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS

# 5. the synthetics plugin, relocated for the unshaded compiler of kotlin-maven-plugin
ext="$tools/kotlin-android-extensions-$kv.jar"
if [ ! -f "$tools/kotlin-android-extensions-$kv-unshaded.jar" ]; then
  java -cp "$tools/asm-9.7.1.jar:$tools/asm-commons-9.7.1.jar" "$base/tools/RelocateJar.java" \
    "$ext" "$tools/kotlin-android-extensions-$kv-unshaded.jar"
fi
