#!/bin/sh
# Host-side stand-in for the bits of the Android Gradle plugin that Maven lacks.
# Called by maven-antrun-plugin; the .aar files were copied by maven-dependency-plugin
# (which resolves transitive AARs but cannot unpack them: plexus has no 'aar' unarchiver).
#
#   android-prep.sh classes JAR AAR_FILES_DIR WORK_DIR CLASSES_DIR
#       explode each AAR, merge its classes.jar and libs/*.jar into CLASSES_DIR
#   android-prep.sh res JAR AAR_FILES_DIR WORK_DIR MANIFEST APP_RES FRAMEWORK_APK GEN_DIR OUT_APK [EXTRA_PKGS]
#       explode each AAR, run aapt over APP_RES (+ its sibling assets/) and every AAR's
#       res/ and assets/: R.java for the app package and for each library package, plus
#       the compiled resource apk (Robolectric reads resources and assets from it); EXTRA_PKGS
#       (a:b) are the app's own further R packages
set -eu
mode=$1 jar=$2 aar_files=$3 work=$4; shift 4

# unzip DIR: unzip is on the machine images (fast); the JDK's jar tool is the fallback
if command -v unzip >/dev/null 2>&1; then x() { unzip -qo "$1" -d "$2"; }
else x() { (cd "$2" && "$jar" xf "$1"); }; fi

explode() { # explode every AAR_FILES/*.aar into WORK/<name>/ (skipped when up to date)
  mkdir -p "$work"
  for aar in "$aar_files"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$work/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.exploded" ] || [ "$aar" -nt "$dir/.exploded" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      x "$aar" "$dir"
      touch "$dir/.exploded"
    fi
  done
}

case $mode in
classes)
  classes=$1
  explode
  mkdir -p "$classes"
  for dir in "$work"/*/; do
    for j in "$dir"classes.jar "$dir"libs/*.jar; do
      [ -f "$j" ] && x "$j" "$classes"
    done
  done
  # *.kotlin_module files of AARs built by Kotlin 2.x make the 1.7.22 compiler crash
  # ("Protocol message contained an invalid tag"); Java callers never need them
  rm -f "$classes/META-INF/MANIFEST.MF" "$classes"/META-INF/*.kotlin_module
  ;;
res)
  manifest=$1 app_res=$2 framework=$3 gen_dir=$4 out_apk=$5 extra=${6:-}
  command -v aapt >/dev/null 2>&1 || { echo "android-prep: no aapt (apt-get install aapt android-framework-res)" >&2; exit 1; }
  [ -f "$framework" ] || { echo "android-prep: no $framework (apt-get install android-framework-res)" >&2; exit 1; }
  explode
  # the app's res first (first -S wins), then each library's; a library with res gets
  # its own R class too, since its classes.jar refers to it but does not contain it
  pkgs=$extra
  set -- -S "$app_res"
  app_assets=$(dirname "$app_res")/assets
  [ -d "$app_assets" ] && set -- "$@" -A "$app_assets"
  for dir in "$work"/*/; do
    dir=${dir%/}
    [ -d "$dir/assets" ] && set -- "$@" -A "$dir/assets"
    [ -d "$dir/res" ] || continue
    set -- "$@" -S "$dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs="${pkgs:+$pkgs:}$pkg"
  done
  rm -rf "$gen_dir"; mkdir -p "$gen_dir" "$(dirname "$out_apk")"
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" -I "$framework" -J "$gen_dir" -F "$out_apk" \
    --extra-packages "$pkgs" "$@"
  ;;
*) echo "android-prep: unknown mode $mode" >&2; exit 2 ;;
esac
