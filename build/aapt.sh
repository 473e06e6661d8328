#!/usr/bin/env bash
# Builds what Android's tools would: puts each AAR's classes on the class path, runs Debian's aapt
# over the app's and the AARs' resources (R classes and the resource apk), gathers the assets and
# writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets

res=(-S src/main/res)
packages=()
for file in $t/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar=$t/aars/$name/
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    # Robolectric's own AARs are test libraries: their classes go on the test class path only.
    test=false; case $name in monitor|espresso-idling-resource) test=true;; esac
    dest=$t/classes; $test && dest=$t/test-classes
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    $test && continue
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then res+=(-S "$aar"res); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
done

[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
# The OCR's language data comes from Debian's tesseract-ocr-eng.
cp /usr/share/tesseract-ocr/*/tessdata/eng.traineddata $t/assets/

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    "${res[@]}" -A $t/assets -I $framework --extra-packages "$extra" -F $t/resources.apk

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_merged_assets=$PWD/$t/assets
android_custom_package=com.qualeria.checkticket
PROPS
