/*
 * Static helpers used across the live SDK: URL-encoding strings, reading colours and resource ids
 * from the theme, masking phone numbers, turning a user's audio and video states into an LPError,
 * checking whether the app is in the foreground, detaching views, opening a URL externally and
 * mapping two mirror flags to an RTC mirror mode. The methods keep no state; getEncodePhoneNumber
 * relies on isMobileNumber, isFocus on isAppForeground and the short getMediaState overload on the
 * full one.
 */
package com.baijiayun.livecore.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.AttrRes;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPUserModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * URLEncoder form-encodes the text, so non-ASCII characters become %XX UTF-8 bytes and spaces
     * become '+'; UTF-8 is always supported, so the fallback to the raw input is not reached in
     * practice.
     */
    public static String encodeChineseToUTF_8(String value){
        //防止乱码，对中文进行编码
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Same encoding as encodeChineseToUTF_8; the only difference is that the stack trace is
     * printed before returning the raw input.
     */
    public static String encodeUTF8(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Because resolveRefs is true, references are followed to the final value, so data holds the
     * colour int for a colour attribute; an attribute the theme lacks leaves data at the fresh
     * TypedValue's 0.
     */
    public static int getColorByAttributeId(Context context, @AttrRes int attrId){
        TypedValue resolvedAttr = new TypedValue();
        context.getTheme().resolveAttribute(attrId, resolvedAttr, true);
        return resolvedAttr.data;
    }

    /**
     * Masks the middle four digits of exactly 11 digits, so "13800001111" becomes "138****1111".
     * Inputs isMobileNumber accepts in other forms, such as "010-12345678", fail the replacement
     * pattern and come back unchanged, as do rejected inputs; null or empty gives "".
     */
    public static String getEncodePhoneNumber(String originPhoneNumber){
        if (TextUtils.isEmpty(originPhoneNumber)){
            return "";
        }
        if (isMobileNumber(originPhoneNumber)){
            return originPhoneNumber.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
        }else {
            return originPhoneNumber;
        }
    }

    /**
     * Checks both video and audio.
     */
    public static LPError getMediaState(Context context, LPUserModel userModel) {
        return getMediaState(context, userModel, true, true);
    }

    /**
     * 判断用户的媒体状态（音频、视频）是否可用
     * @param checkVideo 是否检测视频状态
     * @param checkAudio 是否检测音频状态
     * @return 若可用，则为 null，否则则返回错误类型。
     */
    public static LPError getMediaState(Context context, LPUserModel userModel, boolean checkVideo, boolean checkAudio) {
        // The flags decide which states are collected; with both false the list stays empty and
        // the result is null.
        List<LPConstants.MediaState> states = new ArrayList<>();

        if (checkVideo && checkAudio) {
            states.add(userModel.videoState);
            states.add(userModel.audioState);
        } else if (checkAudio) {
            states.add(userModel.audioState);
        } else if (checkVideo) {
            states.add(userModel.videoState);
        }

        // The order is fixed across devices: Unavailable beats Occupied, which beats Backstage, so
        // Occupied video with Unavailable audio yields code -55.
        if (states.contains(LPConstants.MediaState.Unavailable)) {
            return LPError.getNewError(-55, context.getString(R.string.live_app_unavailable, userModel.name));
        } else if (states.contains(LPConstants.MediaState.Occupied)) {
            return LPError.getNewError(-56, context.getString(R.string.live_app_occupied, userModel.name));
        } else if (states.contains(LPConstants.MediaState.Backstage)) {
            return LPError.getNewError(-54, context.getString(R.string.live_app_backstage, userModel.name));
        }

        return null;
    }

    /**
     * resourceId stays at the fresh TypedValue's 0 when the theme lacks the attribute.
     */
    public static int getResourceIdByAttributeId(Context context, @AttrRes int attrId){
        TypedValue resolvedAttr = new TypedValue();
        context.getTheme().resolveAttribute(attrId, resolvedAttr, true);
        return resolvedAttr.resourceId;
    }

    public static String getTransFormUrl(String oldUrl){
        // Replaces only the first occurrence of the first host with the second; oldUrl must not be
        // null.
        return oldUrl.contains("www.vendor.example") ? oldUrl.replaceFirst("www.vendor.example","api.vendor.example"):oldUrl;
    }

    /**
     * The process name must equal the package name, so the app counts as foreground only when its
     * main process has IMPORTANCE_FOREGROUND; a missing service or empty process list gives false.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks == null || tasks.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : tasks) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null and empty are both treated as empty, here and in isEmptySet.
     */
    public static <V> boolean isEmptyList(List<V> list){
        return list == null || list.size() == 0;
    }

    public static <V> boolean isEmptySet(Set<V> set){
        return set == null || set.size() == 0;
    }

    /**
     * On Android N and later an Activity in multi-window mode counts as unfocused even when
     * visible; any other context skips this check and depends only on the foreground test.
     */
    public static boolean isFocus(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                return false;
            }
        }
        return isAppForeground(context);
    }

    /**
     * matches() must consume the whole string: 11 digits, 7 or 8 digits, or a 3 or 4 digit area
     * code, hyphen and 7 or 8 digits, the last two optionally followed by a hyphen and a 1 to 4
     * digit extension. "138000011112" has 12 digits and is rejected. The pattern is compiled on
     * every call.
     */
    public static boolean isMobileNumber(String mobiles){
        Pattern pattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    public static boolean isTeacherOrAssistant(LPConstants.LPUserType userType) {
        return userType == LPConstants.LPUserType.Teacher || userType == LPConstants.LPUserType.Assistant;
    }

    /**
     * Prints "138****1111", then "238****1111" because the leading digit is not checked, then
     * "138000011112" unchanged because 12 digits fail isMobileNumber.
     */
    public static void main(String[] args) {
        System.out.println(getEncodePhoneNumber("13800001111"));
        System.out.println(getEncodePhoneNumber("23800001111"));
        System.out.println(getEncodePhoneNumber("138000011112"));
    }

    /**
     * Does nothing for a null view or one whose parent is not a ViewGroup, such as a view not
     * attached to a parent.
     */
    public static void removeSelfFromParent(View view){
        if (view == null){
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void startActivityByUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !TextUtils.isEmpty(url)) {
                url = "http://" + url;
            }

            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                AliYunLogHelper.getInstance().addErrorLog("action.VIEW error,url:" + url);
                e.printStackTrace();
            }
        }
    }

    /**
     * 用以设置本地视频镜像样式
     * @param x 水平方向镜像
     * @param y 垂直方向镜像
     * @return BJYRtcCommon.VideoMirrorMode
     */
    public static BJYRtcCommon.VideoMirrorMode transfer2MirrorModeEnum(boolean x, boolean y){
        // Both flags give the combined mode; neither flag gives AUTO_MIRROR.
        if(x && y){
            return BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR;
        }else if(x){
            return BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR;
        }else if(y){
            return BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR;
        } else{
            return BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR;
        }
    }
}
