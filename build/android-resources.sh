#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path, makes R for every
# package the code names with Debian's aapt, and tells Robolectric where the app's resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGES="com.baijiayun.zhongmujiaoyu:com.nj.baijiayun.module_main:com.nj.baijiayun.module_public:com.nj.baijiayun.module_course:com.nj.baijiayun.module_distribution:com.nj.baijiayun.sdk_player:com.baijiayun.groupclassui:com.baijiayun.live.ui:com.baijiayun.livecore:com.baijiayun.bjyrtcengine:com.baijiayun.liveshow.ui:com.baijiayun.liveuibase:com.baijiayun.videoplayer.ui"
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
res_args=(-S src/main/res)
packages=$APP_PACKAGES
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
    # The support library is there only for ARouter's calls; its resources are androidx core's
    # under older formats, which aapt refuses beside them.
    case "$name" in support-compat-*) rm -rf "$dir/res" ;; esac
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> in values nor android:lStar, nor formats on
        # android:translation* attributes.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"\s*\/>/d' \
            -e 's#<attr format="dimension" name="android:(translation[XYZ])"#<attr name="android:\1"#g' {} +
        res_args+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml "${res_args[@]}" --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.baijiayun.zhongmujiaoyu
PROPS
