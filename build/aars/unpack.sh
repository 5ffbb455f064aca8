#!/bin/bash
# Unzips each copied AAR beside itself and its classes (classes.jar, libs/*.jar) into target/classes.
set -e
t="$1"; mkdir -p "$t/classes"
for a in "$t"/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true; done
done
true
