#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that Maven resolved (their classes
# go to target/classes), packages the app's and the libraries' resources with Debian's aapt into
# target/resources.ap_ (which Robolectric loads) and writes R for the app and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=(-S src/main/res)
pkgs=()
IFS=: read -ra aars < target/aars.txt || true  # the file has no final newline
for aar in "${aars[@]}"; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J "$gen"

# The libraries read their R fields with getstatic, which also finds them in a superclass: each
# library package gets an R whose inner classes extend the app's, made non-final for that.
app="$gen/net/cytanix/personaltracker/R.java"
sed -i 's/public static final class/public static class/' "$app"
kinds=$(grep -o 'public static class [a-z]*' "$app" | awk '{print $4}')
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    if [ "$pkg" = net.cytanix.personaltracker ]; then continue; fi
    file="$gen/${pkg//.//}/R.java"
    mkdir -p "$(dirname "$file")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for kind in $kinds; do
            echo "    public static final class $kind extends net.cytanix.personaltracker.R.$kind {}"
        done
        echo "}"
    } > "$file"
done
