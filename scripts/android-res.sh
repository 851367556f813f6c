#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes) and runs
# Debian's aapt over the app's res/ and theirs: R classes for every package, and the resource
# package that Robolectric reads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res)
packages=com.valsafen.dbysdk:com.qiyukf.unicorn:com.yingsoft.ksbao.caikuai
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages=$packages:$package
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$packages" -F $out/resources.ap_
