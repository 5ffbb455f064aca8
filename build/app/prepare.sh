#!/bin/bash
# Stages the app's sources (less the files left out), runs aapt over the app's and the AARs' resources
# (R for the app, each AAR package and the flavour package) and makes the stand-in's certificate.
set -e
top="$1"; t="$2"; shift 2
aars="$top/build/aars/target/aar"
rm -rf "$t/src"; mkdir -p "$t/src" "$t/generated-sources/r"
cp -r "$top/src/main/java/." "$t/src/"
for f in $*; do rm -f "$t/src/$f"; done
res=(); pk=(br.com.lannevio.forumdeacessoparagestores)
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F "$t/resources.ap_"
p12="$t/standin.p12"
if [ ! -f "$p12" ]; then
  san=$(grep -v '^#' "$top/stubs/hosts" | awk 'NF>1{for(i=2;i<=NF;i++) printf "dns:%s,", $i}' | sed 's/,$//')
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=$san" -keystore "$p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
fi
