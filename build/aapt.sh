#!/bin/sh
# Links the app's resources with those of the support AARs (Debian's aapt), writes R.java and the
# resource apk, puts each AAR's classes on the class path, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
out="$1"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/classes/com/android/tools"
res=""
pkgs=""
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    fi
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -A src/main/assets \
    -J "$out/generated-sources/r" -F "$out/resources.apk"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.ralrabex.lkportal
PROPS
