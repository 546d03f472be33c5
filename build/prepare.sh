#!/usr/bin/env bash
# Run by Maven in generate-sources, with the target folder as its argument. Puts the classes of the
# AARs on the class path (main ones in target/classes, test-only ones in target/test-classes), makes
# R with aapt for the app and every library package, the resource apk and the test config that
# Robolectric reads, and the TLS files of the picture-server stand-in (stubs/loadimg).
set -euo pipefail
T=$1
B=$(cd "$T/.." && pwd)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"
res=(); pkgs=()
for aar in "$T"/aars-all/*.aar; do
  name=$(basename "$aar" .aar); d="$T/aar/$name"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; }
  out="$T/test-classes"
  if [ -f "$T/aars-main/$name.aar" ]; then
    out="$T/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  [ -f "$out/.aar-$name" ] && continue
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$out" && unzip -q -o "$jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]
  done
  touch "$out/.aar-$name"
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -A "$B/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --custom-package com.velrevan.textstickere --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.velrevan.textstickere
PROPS
echo "127.0.0.1 stickers.example bgimages.example" > "$T/hosts"
if [ ! -f "$T/truststore.p12" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stickers.example \
    -ext SAN=dns:stickers.example,dns:bgimages.example -keystore "$T/server.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore "$T/server.p12" -storepass changeit -file "$T/server.cer"
  keytool -importcert -noprompt -alias server -file "$T/server.cer" -keystore "$T/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
