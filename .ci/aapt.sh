#!/usr/bin/env bash
# Unpacks the AARs Maven copied (classes onto the class paths), then makes R.java
# (the app's and one per AAR package) and the resource apk that Robolectric reads.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
mkdir -p target/classes target/test-classes target/aar
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  unzip -q -o "$f" -d "$d"
  case "$f" in */androidx.*) dest=target/test-classes;; *) dest=target/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*' -d "$dest" || [ $? = 11 ]  # 11: nothing but META-INF
  done
done
out=target/generated-sources/r
rm -rf "$out" && mkdir -p "$out"
res=(-S src/main/res)
pkgs=()
for dir in $(find target/aar -name AndroidManifest.xml -not -path '*/androidx.*' -printf '%h\n' | sort); do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -J "$out" -F target/xprinting.ap_
# Library R classes: the same merged ids under each AAR's package, as Android's build gives them.
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = com.xp.xprinting ] && continue
  mkdir -p "$out/${p//.//}"
  sed "s/^package com\.xp\.xprinting;/package $p;/" "$out/com/xp/xprinting/R.java" > "$out/${p//.//}/R.java"
done
