#!/usr/bin/env bash
# Called by Maven (generate-sources): builds what the Java sources need beside them.
# 1. the Qur'an text, the surah arrays and the translation files, from npm (build/veri.js);
# 2. the AARs that Maven copied to target/aar: unpacked, their classes put where javac and the tests find them;
# 3. R.java and target/resources.ap_ from the app's and the AARs' resources, with Debian's aapt;
# 4. the file through which Robolectric finds the manifest and the compiled resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/npm" "$T/generated-res/values" "$T/mealler" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

if [ ! -d "$T/npm/node_modules/quran-meta" ]; then
    npm install --prefix "$T/npm" --no-save --no-audit --no-fund quran-json@3.1.2 quran-meta@6.0.17 >/dev/null
fi
if [ ! -s "$T/generated-res/values/kuran.xml" ]; then
    node build/veri.js "$T/npm/node_modules" "$T/generated-res/values/kuran.xml" "$T/mealler"
fi

S_ARGS=(-S src/main/res -S "$T/generated-res")
PAKETLER=()
for aar in "$T"/aar/*.aar; do
    ad=$(basename "$aar" .aar)
    dir="$T/aar-acik/$ad"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # androidx.test's classes serve the tests alone.
        case "$ad" in monitor-*) hedef="$T/test-classes" ;; *) hedef="$T/classes" ;; esac
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$hedef"; fi
    fi
    [ -d "$dir/res" ] && S_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PAKETLER+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
EKSTRA=$(IFS=:; echo "${PAKETLER[*]}")

aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${S_ARGS[@]}" \
    --auto-add-overlay --extra-packages "$EKSTRA" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F "$T/resources.ap_"

KOK=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROP
android_merged_manifest=$KOK/src/main/AndroidManifest.xml
android_resource_apk=$KOK/$T/resources.ap_
android_custom_package=com.lanberel.kuranikerim_quran
PROP
