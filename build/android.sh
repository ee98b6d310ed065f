#!/usr/bin/env bash
# Puts the Android libraries' code and resources where plain Maven and Robolectric read them:
# explodes every AAR that copy-dependencies left in target/deps, copies their classes into
# target/classes (test-only AARs into target/test-classes), compiles the app's resources together
# with the libraries' with Debian's aapt into target/resources.ap_ and R sources, and writes the
# test_config.properties through which Robolectric finds the manifest and the resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
packages="$1"
framework=/usr/share/android-framework-res/framework-res.apk

explode() { # aar-file destination-of-its-classes
    local aar=$1 classes=$2 dir="$target/aar/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$classes"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$classes/META-INF"
}

for aar in "$target"/deps/*.aar; do explode "$aar" "$target/classes"; done
for aar in "$target"/test-deps/*.aar; do explode "$aar" "$target/test-classes"; done

# AndroidX core and coordinatorlayout declare the same attributes as their support twins, which
# aapt refuses: only their R classes are made (through --extra-packages), not their resources.
res=()
for dir in "$target"/aar/*/res; do
    case "$dir" in
        */androidx.core.*|*/androidx.coordinatorlayout.*) ;;
        *) res+=(-S "$dir") ;;
    esac
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"

mkdir -p "$target/test-classes/com/android/tools" "$target/tmp"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.norvevo.app
PROPS
