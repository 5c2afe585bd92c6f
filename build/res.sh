#!/usr/bin/env bash
# Compiles src/main/AndroidManifest.xml and src/main/res together with the resources of the AARs that
# build/aar.sh unpacked (one table, package com.sf.iapp) with Debian's aapt2 (package aapt), into R.java
# for the app and for the packages whose classes read their own R (--extra-packages), and into a
# resource apk that Robolectric loads (named by com/android/tools/test_config.properties in the test
# classes). res/values/public.xml keeps the numeric ids that the code holds: aapt2 takes them as stable
# ids. (aapt 1 can't keep them: it puts attr first, at type 0x01, and the code's attrs are 0x7f04....)
# androidx/appcompat/R$string.java is in the tree, so the generated androidx.appcompat.R gets no class
# string. Usage: res.sh BASEDIR AAR_DIR OUT_DIR TEST_CLASSES
set -euo pipefail
base=$1 aars=$2 out=$3 testclasses=$4
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml res=$base/src/main/res
gen=$out/generated-sources/r work=$out/res apk=$out/res/resources.ap_
packages=androidx.appcompat:androidx.appcompat.resources:androidx.core:com.bumptech.glide:com.gyf.immersionbar
packages=$packages:com.hyphenate.helpdesk:com.pichillilorenzo.flutter_inappwebview
props=$testclasses/com/android/tools/test_config.properties

# Up to date: nothing newer than the apk among the inputs.
if [ -f "$apk" ] && [ -f "$props" ] && [ -d "$gen" ] && \
   [ -z "$(find "$manifest" "$res" "$aars" "$0" -newer "$apk" -print -quit)" ]; then
  exit 0
fi

rm -rf "$work/app" "$gen" && mkdir -p "$work/app/res" "$work/aar" "$gen" "$(dirname "$props")"

# The AARs' resources, compiled once per unpacked AAR. They go to the link in reverse name order, each
# later one overriding values that an earlier one also gives (appcompat over core), and the app's last.
flats=()
for d in $(ls -d "$aars"/*/res | sort -r); do
  [ -n "$(ls -A "$d" 2>/dev/null)" ] || continue
  name=$(basename "$(dirname "$d")") zip=$work/aar/$name.zip
  if [ ! -f "$zip" ] || [ -n "$(find "$d" -newer "$zip" -print -quit)" ]; then
    aapt2 compile --no-crunch --dir "$d" -o "$zip"
  fi
  flats+=(${flats:+-R} "$zip")
done

# The app's resources; the pins of public.xml go to aapt2 as stable ids (a compiled public.xml would
# move the unpinned attrs to a type of their own).
cp -r "$res"/. "$work/app/res" && rm "$work/app/res/values/public.xml"
aapt2 compile --dir "$work/app/res" -o "$work/app.zip"
sed -n 's|.*<public type="\([a-z]*\)" name="\([^"]*\)" id="\(0x[0-9a-f]*\)".*|com.sf.iapp:\1/\2 = \3|p' \
  "$res/values/public.xml" > "$work/ids.txt"

aapt2 link -o "$apk" -I "$fw" --manifest "$manifest" --java "$gen" --extra-packages "$packages" \
  --auto-add-overlay --stable-ids "$work/ids.txt" "${flats[@]}" -R "$work/app.zip"
r=$gen/androidx/appcompat/R.java
awk '/^ *public static final class string \{/ { end = substr($0, 1, index($0, "p") - 1) "}"; skip = 1; next }
     skip { if ($0 == end) skip = 0; next }
     { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"

cat > "$props" <<EOF
android_resource_apk=$apk
android_merged_manifest=$manifest
android_custom_package=com.sf.iapp
EOF
