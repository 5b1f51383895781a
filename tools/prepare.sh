#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# makes R and the resource APK with aapt, and copies the sources minus left-out.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
mkdir -p $t/classes $t/test-classes $t/aar-x $t/generated-sources/r

# 1. AARs: classes into target/classes (androidx.test ones into target/test-classes), res and package collected.
#    The library classes are unpacked once (again when the set of AARs changes); every other class file in
#    target/classes is removed, so that no class of an earlier compile stands in for a left-out source.
res_args=()
pkgs=()
stamp=$(ls $t/aars)
if [ "$stamp" != "$(cat $t/aars.stamp 2>/dev/null)" ]; then
  rm -rf $t/classes $t/aar-x && mkdir -p $t/classes $t/aar-x
  for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$t/aar-x/$name" && unzip -qo "$aar" -d "$t/aar-x/$name"
    dest=$t/classes
    case "$name" in androidx.test*) dest=$t/test-classes ;; esac
    for jar in "$t/aar-x/$name"/classes.jar "$t/aar-x/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
  done
  (cd $t/classes && find . -type f | sort) > $t/lib-classes.list
  echo "$stamp" > $t/aars.stamp
fi
(cd $t/classes && find . -type f | sort) | comm -23 - $t/lib-classes.list | (cd $t/classes && xargs -r rm -f)
for dir in $t/aar-x/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "${dir%/}/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

# 2. R for the app, for the app's module packages and for every library package, one set of ids.
extra=(com.calteno.explore com.file.discoverer com.ixvevik.android com.android.optimize "${pkgs[@]}")
extra_joined=$(IFS=:; echo "${extra[*]}")
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra_joined" -F $t/resources.ap_

# 3. Robolectric finds the resources through this file.
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.calteno.mobile.file.master
EOF

# 4. Sources: a hard-linked copy of src/main/java without the paths in left-out.txt.
rm -rf $t/app-src
cp -al src/main/java $t/app-src
{ grep -vE '^\s*(#|$)' left-out.txt || true; } | while read -r p; do rm -f "$t/app-src/$p"; done
