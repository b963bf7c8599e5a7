#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, compiles their resources and the app's with Debian's aapt2,
# links them against framework-res.apk into target/app.ap_ (the APK Robolectric reads) and writes R for the
# libraries' packages. The first commit's R classes stay the R of their packages: their ids are pinned here.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/flat $T/generated-sources/r
mkdir -p $T/aar $T/flat $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
OWN="cn.veldera.poster cn.veldera.core cn.veldera.lib.wozapi androidx.recyclerview"
LINK=() PKGS=()
for a in $T/aars/*.aar; do
    n=$(basename $a .aar) d=$T/aar/$(basename $a .aar)
    unzip -qo $a -d $d
    # an empty classes.jar makes unzip exit 11
    [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes || [ $? = 11 ]; }
    for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
    if [ -n "$(ls $d/res 2>/dev/null)" ]; then
        # framework-res.apk (API 29) has no android:lStar
        sed -i '/"android:lStar"/d' $d/res/values/values.xml 2>/dev/null || true
        aapt2 compile --dir $d/res -o $T/flat/$n.zip
        LINK+=(-R $T/flat/$n.zip)
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    [[ " $OWN " == *" $p "* ]] || PKGS+=($p)
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# every id the first commit's R classes name keeps its number
for f in $(grep -rl --include=R.java "class R " src/main/java); do
    awk '/class [a-z]+ \{/ { t = $5 } t != "styleable" && /static int [A-Za-z0-9_]+ = / {
        n = $4; if (t == "style") gsub("_", ".", n); v = $6; sub(";", "", v)
        if (v !~ /^0x/) v = sprintf("0x%08x", v); print "cn.veldera.poster:" t "/" n " = " v }' $f
done > $T/stable-ids.txt
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    "${LINK[@]}" -R $T/flat/app.zip --auto-add-overlay --non-final-ids --stable-ids $T/stable-ids.txt \
    --java $T/generated-sources/r --extra-packages $(IFS=:; echo "${PKGS[*]}") -o $T/app.ap_
for p in $OWN; do rm -f $T/generated-sources/r/${p//.//}/R.java; done
# androidx.core reads this index for colour selectors; it stands for the app's lStar attr here
R=$T/generated-sources/r/androidx/core/R.java
i=$(sed -n 's/.*int ColorStateListItem_lStar=\([0-9]*\);.*/\1/p' $R)
sed -i "s/\(.*int ColorStateListItem_lStar=\)/    public static int ColorStateListItem_android_lStar=$i;\n\1/" $R
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=cn.veldera.poster\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
