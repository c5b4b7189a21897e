#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin into target/aar:
#  - classes.jar (+ libs/*.jar) -> target/classes (so kotlinc/javac/surefire see them)
#  - res/ -> aapt -S overlays, manifest package -> aapt --extra-packages (R class per library)
set -euo pipefail
T=$1; FW=$2
X=$T/aar-x; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes"
RES=(); PKGS=(com.draronor.android_sdk)   # the SDK part of this app has its R too
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    perl build/aapt1-compat.pl "$d/res"
    RES+=(-S "$d/res")
  fi
  # every AAR with a non-empty R.txt gets an R class in its manifest package (its bytecode uses it)
  if [ -s "$d/R.txt" ] || [ "${RES[-1]:-}" = "$d/res" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/classes/META-INF/versions"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${RES[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/resources.ap_"
# android:lStar (API 31) was dropped from styleables for aapt v1; library bytecode still reads
# R.styleable.<S>_android_lStar -> alias it to the index of the library's own <S>_lStar attr.
find "$GEN" -name R.java -exec perl -0pi -e \
  's/(public static (?:final )?int (\w+)_lStar\s*=\s*(\d+);)/$1\n        public static final int $2_android_lStar = $3;/g' {} +
echo "android-res: ${#PKGS[@]} AAR res dirs, R for: $EXTRA"
