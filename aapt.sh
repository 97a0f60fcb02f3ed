#!/usr/bin/env bash
# Build step, run by Maven before compiling: unpacks the AARs that Maven copied to target/aar, puts
# their classes in target/classes, and has Debian's aapt make R (for the app and each library) and
# the resource apk target/app.ap_ (resources and assets) that Robolectric reads.
set -e
cd target
mkdir -p classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../${aar#aar/}")
    [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        # aapt1 takes no <id name=.../>, only <item type="id" name=.../>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
IFS=:
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets --extra-packages "${packages[*]}"
