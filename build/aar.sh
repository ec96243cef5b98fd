#!/usr/bin/env bash
# Builds the resources, and unpacks the AAR libraries that Maven copied to target/aar: their classes go to
# target/classes, and aapt compiles the app's resources and every library's into one table, with an R class for
# the app and for each library's package, in the folder given as the argument.
set -euo pipefail
r=$1
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d classes; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$r"
aapt package -f -m --auto-add-overlay -J "$r" -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  "${res[@]}" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
