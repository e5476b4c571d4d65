#!/usr/bin/env bash
# Unpacks the AARs that Maven listed (classes into target/classes, or target/test-classes for the
# test-only ones), then has Debian's aapt make R for the app and every AAR package, and the
# resource apk that Robolectric reads.
set -euo pipefail
t=target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
main=$(tr ':' '\n' < "$t/aars.txt")
res=()
packages=()
for aar in $(tr ':' '\n' < "$t/test-aars.txt"); do
    dir="$t/aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    classes="$t/test-classes"
    if grep -qxF "$aar" <<< "$main"; then
        classes="$t/classes"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        if [ -d "$dir/res" ]; then
            # aapt 1 rejects <id name="x"/>; it takes <item type="id" name="x"/>
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$dir/res")
        fi
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
