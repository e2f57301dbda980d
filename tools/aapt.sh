#!/usr/bin/env bash
# Builds what the Android tool chain would: unpacks the AARs that Maven copied (classes for javac
# and Surefire, res/ for aapt), packs resources and assets into target/resources.ap_ for
# Robolectric, and writes R.java for the app and for each library package.
# Usage: bash tools/aapt.sh TARGET_DIR
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"

# Each AAR's classes go where javac (main) or Surefire (test) sees them.
unpack() { # $1: aar file, $2: classes folder
  local dir=$unpacked/$(basename "$1" .aar) jar
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  # Debian's aapt v1 rejects the <id name="x"/> short form.
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
    -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  return 0
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# The API 29 framework lacks android:lStar (API 31), which androidx.core uses: a tiny package
# named "android" declares it at its id in android-all 35.
lstar=$target/lstar
mkdir -p "$lstar/res/values"
echo '<manifest package="android"/>' > "$lstar/AndroidManifest.xml"
cat > "$lstar/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar/lstar.apk"

libres=()
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && libres+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -0 '' \
  -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" -A src/main/assets \
  -I "$framework" -I "$lstar/lstar.apk" \
  -J "$gen" --output-text-symbols "$target" -F "$target/resources.ap_"

# One R per library package, with the symbols of its R.txt and the app's final ids.
for dir in "$unpacked"/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  out=$gen/${pkg//./\/}
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); ids[k] = v; next }
    ($2 " " $3) in ids { types[$2] = types[$2] "        public static " $1 " " $3 " = " ids[$2 " " $3] ";\n" }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in types) print "    public static final class " t " {\n" types[t] "    }"
      print "}"
    }' "$target/R.txt" "$dir/R.txt" > "$out/R.java"
done
