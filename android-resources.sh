#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs onto the class paths, links the resources with
# Debian's aapt (R for the app and each library), writes Robolectric's config and readies the
# kotlin-android-extensions compiler plugin.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar/x" "$t/kae"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  d=$t/aar/x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  out=$t/classes; [[ $aar == */test/* ]] && out=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  [[ $aar == */test/* ]] && continue
  if [ -d "$d/res" ]; then
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g'
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.tellerel.core
EOF
# kotlin-android-extensions 1.9.25 reports itself as removed; the call is turned into stack-neutral
# no-ops of the same length (pop2, aload_0, pop).
unzip -qo "$t/kae.jar" -d "$t/kae"
perl -0777 -pi -e 's/\xB2\x00\x30\x2C\xB6\x00\x34/\xB2\x00\x30\x2C\x58\x2A\x57/ or die "patch not applied\n"' \
  "$t/kae/org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar.class"
