#!/usr/bin/env bash
# Unpacks each AAR's classes.jar (and libs/*.jar) into <build dir>/classes, since Maven puts no AAR
# on a class path, and compiles the app's resources with Debian's aapt (v1), for kotlinc/javac and Robolectric:
#   - R.java for the manifest package, for each extra package given and for every AAR's package
#   - <build dir>/resources.ap_ (resources.arsc, compiled XML, manifest, assets)
# Usage: aapt.sh <project dir> <build dir> <extra R packages, ':'-separated>
# Takes the AARs from <build dir>/aars/*.aar (copied there by maven-dependency-plugin).
set -euo pipefail
MOD=$1
OUT=$2
EXTRA=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null; then
  echo "aapt.sh: needs Debian's aapt, unzip and $FRAMEWORK_RES:" \
       "apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

res_args=(-S "$MOD/src/main/res")   # first -S wins over the later ones
asset_args=()
[ -d "$MOD/src/main/assets" ] && asset_args+=(-A "$MOD/src/main/assets")
pkgs=()
[ -n "$EXTRA" ] && IFS=: read -r -a pkgs <<<"$EXTRA"

rm -rf "$OUT/aar-res"
for aar in "$OUT"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$OUT/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$d"
  # exit code 11: a pattern matched nothing (no res/ or assets/ in that AAR)
  unzip -qq -o "$aar" 'res/*' 'assets/*' AndroidManifest.xml classes.jar 'libs/*.jar' -d "$d" >/dev/null 2>&1 || [ $? -eq 11 ]
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$OUT/classes" 2>&1 | grep -v 'caution: excluded' >&2 || true; }
  done
  if [ -d "$d/res" ]; then
    # aapt2 shorthand that aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
MAIN_PKG=$(grep -o 'package="[^"]*"' "$MOD/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"

echo "aapt.sh: $(( ${#res_args[@]} / 2 )) res dirs; R for $MAIN_PKG and $extra"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MOD/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"

# aapt also writes a Manifest.java of the custom permissions; the app keeps its own copy in the sources
for m in $(cd "$OUT/generated-sources/r" && find . -name Manifest.java); do
  if [ -f "$MOD/src/main/java/$m" ]; then rm "$OUT/generated-sources/r/$m"; fi
done
