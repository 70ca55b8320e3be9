#!/usr/bin/env bash
# Compiles the app's and the AARs' resources with Debian's aapt into target/resources.ap_ and the R
# classes, and lays out the AARs' classes and Robolectric's test config. Maven runs it (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
rm -rf $T/res-gen $T/r-src
mkdir -p $T/res-gen/values $T/r-src $T/classes $T/test-classes/com/android/tools

# Maven puts no AAR on a class path: their classes go where javac and the tests look.
unpack() {
    for aar in "$1"/*.aar; do
        rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    done
    for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# The first commit's R files hold ids that the resource table must really give.
awk '/class dimen/ { type = "dimen" } /class drawable/ { type = "drawable" }
     match($0, /[A-Za-z0-9_]+ = [0-9]+;/) {
         split(substr($0, RSTART, RLENGTH - 1), f, " = ")
         printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f[1], f[2]
     }' src/main/java/androidx/appcompat/R.java src/main/java/com/google/android/material/R.java \
    | sort -u | { echo '<resources>'; cat; echo '</resources>'; } > $T/res-gen/values/public.xml

res=() packages=()
for aar in $T/aars/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-gen "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/r-src -F $T/resources.ap_

# Generated R classes first, then the first commit's R classes over them.
javac -nowarn -d $T/classes $(find $T/r-src -name R.java)
javac -nowarn -d $T/classes src/main/java/androidx/appcompat/R.java src/main/java/com/google/android/material/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syvonia.file.manager
PROPS
