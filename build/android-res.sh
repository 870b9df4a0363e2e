#!/usr/bin/env bash
# Unpacks the aar dependencies that Maven copied, makes R and the resource package with Debian's
# aapt, and builds the native library with gcc. Called by the pom in generate-sources:
#   android-res.sh <build dir> <java home>
set -eu
T=$1; JH=$2
cd "$(dirname "$0")/.."
mkdir -p "$T/aar-classes" "$T/generated-sources/r" "$T/native"
res=(); pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/aar-classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/aar-classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" src/main/cpp/native-lib.c \
  -o "$T/native/libnative-lib.so"
