#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); the pom passes the variables.
#  1. explodes every AAR that maven-dependency-plugin copied to $ANDROID_BUILD/aar/{main,test}
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (main AARs) or
#     target/test-classes (test-only AARs): both directories are always on Maven's class paths
#  3. runs aapt (v1, Debian package "aapt") over the app's res/ and every AAR's res/,
#     generating R.java for the app package and every AAR package, and the resources apk
#     that Robolectric (binary resources mode) loads via test_config.properties.
set -euo pipefail

: "${BASEDIR:?}" "${ANDROID_BUILD:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${ANDROID_PACKAGE:?}"
AAPT=${AAPT:-aapt}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASEDIR/src/main/assets}
MIN_SDK=${MIN_SDK:-24}
TARGET_SDK=${TARGET_SDK:-35}

for tool in "$AAPT" unzip; do
  if ! command -v "$tool" >/dev/null 2>&1; then
    echo "android-prep: '$tool' not found; install it with: apt-get install -y aapt unzip" >&2
    exit 1
  fi
done

# Framework resources to link against (-I): resources.arsc + AndroidManifest.xml that Maven
# unpacked from android-all 14, zipped back into an apk. FRAMEWORK_RES overrides it, e.g.
# /usr/share/android-framework-res/framework-res.apk (Debian's, API 29).
FRAMEWORK_RES=${FRAMEWORK_RES:-$ANDROID_BUILD/framework-res.apk}
if [ ! -f "$FRAMEWORK_RES" ]; then
  [ -f "$ANDROID_BUILD/framework/resources.arsc" ] || { echo "android-prep: no $ANDROID_BUILD/framework/resources.arsc" >&2; exit 1; }
  (cd "$ANDROID_BUILD/framework" && "${JAR_CMD:-jar}" cfM "$FRAMEWORK_RES" AndroidManifest.xml resources.arsc)
fi

# The sources that the build compiles: src/main/java and stubs/, less the files and folders that
# build-excludes.txt names (paths relative to src/main/java; a trailing / names a folder), linked
# into one tree that the pom's sourceDirectory points at.
SRC=$ANDROID_BUILD/src
rm -rf "$SRC"
mkdir -p "$SRC"
(cd "$BASEDIR/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') |
  awk 'NR == FNR { sub(/[ \t]*#.*/, ""); if ($0 != "") ex[++n] = $0; next }
       { for (i = 1; i <= n; i++) { e = ex[i]; if ($0 == e || (e ~ /\/$/ && index($0, e) == 1)) next } print }' \
      "$BASEDIR/build-excludes.txt" - |
  while IFS= read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"
    ln -s "$BASEDIR/src/main/java/$f" "$SRC/$f"
  done
if [ -d "$BASEDIR/stubs" ]; then
  (cd "$BASEDIR/stubs" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') |
    while IFS= read -r f; do
      mkdir -p "$SRC/$(dirname "$f")"
      ln -s "$BASEDIR/stubs/$f" "$SRC/$f"
    done
fi

EX=$ANDROID_BUILD/exploded
GEN=$ANDROID_BUILD/gen
mkdir -p "$EX" "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$ANDROID_BUILD/assets"

# Re-extract all AAR classes when the set of AARs changed (or the class dirs were cleaned), so a
# removed or upgraded library leaves no stale classes behind.
aar_list=$( (cd "$ANDROID_BUILD/aar" && ls main test) 2>/dev/null | sort | tr '\n' ' ')
marker=$CLASSES_DIR/META-INF/android-aars.list
if [ ! -f "$marker" ] || [ "$(cat "$marker")" != "$aar_list" ]; then
  rm -rf "$EX"
  fresh=1
else
  fresh=0
fi
# this runs before compilation: Kotlin and javac write their classes after it
find "$CLASSES_DIR" "$TEST_CLASSES_DIR" -mindepth 1 -delete 2>/dev/null || true

res_dirs=()
pkgs=()
lib_manifests=()
for scope in main test; do
  dest=$CLASSES_DIR
  [ "$scope" = test ] && dest=$TEST_CLASSES_DIR
  for aar in "$ANDROID_BUILD/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$EX/$name
    if [ "$fresh" = 1 ] || [ ! -e "$d/.stamp" ]; then
      rm -rf "$d"
      mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      # aapt v1 knows no <id name="x"/> shorthand (aapt2 does): spell it out
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -print0 |
          xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
      fi
      touch "$d/.stamp"
    fi
    # every build starts from the libraries' classes alone, so no class of a file that is now
    # excluded (or deleted) is left in the class dirs from an earlier build
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_dirs+=(-S "$d/res")
    fi
    lib_manifests+=("$d/AndroidManifest.xml")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [ "$pkg" != "$ANDROID_PACKAGE" ]; then
      pkgs+=("$pkg")
    fi
  done
done
mkdir -p "$(dirname "$marker")"
printf '%s' "$aar_list" > "$marker"

# Merge the AARs' manifests into the app's (components, androidx.startup meta-data, permissions).
# Robolectric reads this merged manifest as text (test_config.properties); aapt compiles it into the apk.
MERGED=$ANDROID_BUILD/AndroidManifest.xml
"${JAVA_CMD:-java}" "$BASEDIR/tools/MergeManifests.java" "$MERGED" "$MANIFEST" "$ANDROID_PACKAGE" "${lib_manifests[@]}"
asset_args=()
if [ -d "$APP_ASSETS" ]; then
  asset_args=(-A "$APP_ASSETS")
  rm -rf "$ANDROID_BUILD/assets" && cp -r "$APP_ASSETS" "$ANDROID_BUILD/assets"
fi

rm -rf "$GEN"
mkdir -p "$GEN"
# EXTRA_R_PACKAGES: the app's own packages that import an R of their own (colon-separated)
extra=$(printf '%s\n' "${pkgs[@]}" $(echo "${EXTRA_R_PACKAGES:-}" | tr ':' ' ') | sort -u | paste -sd: -)
app_res=()
[ -d "$APP_RES" ] && app_res=(-S "$APP_RES")

# the first -S wins a conflict: the app's own res/ comes first
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MERGED" \
  -I "$FRAMEWORK_RES" \
  "${app_res[@]}" "${res_dirs[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -J "$GEN" \
  -F "$ANDROID_BUILD/resources.ap_"

echo "android-prep: $(( ${#res_dirs[@]} / 2 )) AAR res dirs, $(echo "$extra" | tr ':' '\n' | wc -l) R packages, $(find "$GEN" -name R.java | wc -l) R.java"
