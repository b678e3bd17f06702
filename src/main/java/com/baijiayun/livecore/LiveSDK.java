/*
 * Static entry point for the live SDK: one-time process setup, process-wide settings, and a family
 * of enterRoom overloads. The checked overloads build a new LiveRoomImpl on the application
 * context and check their inputs. On the first failed check they call listener.onLaunchError with
 * code -6 and return the room without entering it. Otherwise they attach the stored room-status
 * listener and hand the input to the room. The url overload parses its query into a model and
 * routes through the model overload. Its writes to the domain fields are static, so they outlast
 * the call.
 */
package com.baijiayun.livecore;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baijiayun.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.CrashHandler;
import com.baijiayun.livecore.utils.LPLogger;
import com.tencent.smtt.sdk.QbSdk;


import io.reactivex.plugins.RxJavaPlugins;

public class LiveSDK {

    public static boolean USE_IJK_PULL_STREAM = false;
    public static boolean AUTO_PLAY_SHARING_SCREEN_AND_MEDIA = true;
    public static boolean ENABLE_AUTO_LOAD_AWARD_DRAWABLE = false;
    public static boolean IS_TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = true;
    public static boolean checkTeacherUnique = false;
    public static LPConstants.LPDeployType deployType;
    /**
     * customEnvironmentPrefix starts null and changes only when a caller assigns it or a url
     * carries a private-domain value. The suffix and API prefix start with defaults and are
     * overwritten the same way.
     */
    public static String customEnvironmentPrefix;
    public static String customEnvironmentInfix = "at";
    public static String customEnvironmentSuffix = "baijiayun.com";
    public static String customAPIPrefix = "www";
    private static LPConstants.VoiceType voiceType;
    /**
     * Copied onto each room only when that room is created, so it must be set before enterRoom.
     * This class never updates rooms that already exist, and after setting null, later rooms get
     * no listener.
     */
    private static LPRoomStatusListener lpRoomStatusListener;

    public static void setLPRoomStatusListener(LPRoomStatusListener lpRoomStatusListener) {
        LiveSDK.lpRoomStatusListener = lpRoomStatusListener;
    }

    /**
     * Enters a room described by the query parameters of the given url.
     */
    public static LiveRoom enterRoom(Context context, String url, LPLaunchListener listener) {
        LiveRoomImpl mLiveRoom = new LiveRoomImpl(context.getApplicationContext());
        // Each value is read under two spellings, and the second is used only when the first is
        // missing or empty. camelCase comes first except for the replace_user and private_domain
        // keys. userType falls back to the differently named user_role.
        Uri uri = Uri.parse(url);
        String userName = uri.getQueryParameter("userName");
        if (TextUtils.isEmpty(userName)) {
            userName = uri.getQueryParameter("user_name");
        }
        String userType = uri.getQueryParameter("userType");
        if (TextUtils.isEmpty(userType)) {
            userType = uri.getQueryParameter("user_role");
        }
        String roomId = uri.getQueryParameter("roomId");
        if (TextUtils.isEmpty(roomId)) {
            roomId = uri.getQueryParameter("room_id");
        }
        String userNumber = uri.getQueryParameter("userNumber");
        if (TextUtils.isEmpty(userNumber)) {
            userNumber = uri.getQueryParameter("user_number");
        }
        String replaceUserNumber = uri.getQueryParameter("replace_user_number");
        if (TextUtils.isEmpty(replaceUserNumber)) {
            replaceUserNumber = uri.getQueryParameter("replaceUserNumber");
        }
        String replaceUserRole = uri.getQueryParameter("replace_user_role");
        if (TextUtils.isEmpty(replaceUserRole)) {
            replaceUserRole = uri.getQueryParameter("replaceUserRole");
        }
        String userAvatar = uri.getQueryParameter("userAvatar");
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = uri.getQueryParameter("user_avatar");
        }
        // sign and customStr have a single spelling each and stay null when absent.
        String sign = uri.getQueryParameter("sign");
        String groupId = uri.getQueryParameter("groupId");
        if (TextUtils.isEmpty(groupId)) {
            groupId = uri.getQueryParameter("group_id");
        }
        String privateDomain = uri.getQueryParameter("private_domain");
        if (TextUtils.isEmpty(privateDomain)) {
            privateDomain = uri.getQueryParameter("privateDomain");
        }
        // The private domain is tried under four names, and the first non-empty one becomes the
        // prefix; with none present the prefix keeps any value set before.
        if (TextUtils.isEmpty(privateDomain)) {
            privateDomain = uri.getQueryParameter("private_domain_prefix");
        }
        if (TextUtils.isEmpty(privateDomain)) {
            privateDomain = uri.getQueryParameter("privateDomainPrefix");
        }
        if (!TextUtils.isEmpty(privateDomain)) {
            customEnvironmentPrefix = privateDomain;
        }
        String privateDomainSuffix = uri.getQueryParameter("private_domain_suffix");
        if (TextUtils.isEmpty(privateDomainSuffix)) {
            privateDomainSuffix = uri.getQueryParameter("privateDomainSuffix");
        }
        // The suffix and API prefix keep their earlier values when the url omits them, like
        // customEnvironmentPrefix.
        if (!TextUtils.isEmpty(privateDomainSuffix)) {
            customEnvironmentSuffix = privateDomainSuffix;
        }
        String apiDomainPrefix = uri.getQueryParameter("api_domain_prefix");
        if (TextUtils.isEmpty(apiDomainPrefix)) {
            apiDomainPrefix = uri.getQueryParameter("apiDomainPrefix");
        }
        if (!TextUtils.isEmpty(apiDomainPrefix)) {
            customAPIPrefix = apiDomainPrefix;
        }
        String customStr = uri.getQueryParameter("customStr");
        // An unparsable number prints a stack trace and keeps its default: groupId -1, roomId 0,
        // userType 0. For example, room_id=12&userType=x gives roomId 12 and LPUserType.from(0).
        int groupIdValue = -1;
        if (!TextUtils.isEmpty(groupId)) {
            try {
                groupIdValue = Integer.parseInt(groupId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        long roomIdValue = 0L;
        if (!TextUtils.isEmpty(roomId)) {
            try {
                roomIdValue = Long.parseLong(roomId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int userTypeValue = 0;
        if (!TextUtils.isEmpty(userType)) {
            try {
                userTypeValue = Integer.parseInt(userType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LPUserModel user = new LPUserModel();
        user.name = userName;
        user.number = userNumber;
        user.type = LPConstants.LPUserType.from(userTypeValue);
        user.groupId = groupIdValue;
        user.avatar = userAvatar;
        // No validation happens here; the model overload that follows checks the room id, the user
        // fields and the sign.
        LPSignEnterRoomModel roomModel = new LPSignEnterRoomModel(roomIdValue, user, sign);
        roomModel.customStr = customStr;
        roomModel.replaceUserRole = replaceUserRole;
        roomModel.replaceUserNumber = replaceUserNumber;
        return enterRoom(context, roomModel, listener);
    }

    /**
     * @param userNumber         用户编号，唯一标识用户
     * @param userName           用户名
     */
    @Deprecated
    public static LiveRoom enterRoom(Context applicationContext, String userNumber, String userName, LPLaunchListener listener) {
        // Passes null for both user type and avatar.
        return enterRoom(applicationContext, userNumber, userName, null, null, listener);
    }

    /**
     * @param userNumber         用户编号，唯一标识用户
     * @param userName           用户名
     */
    @Deprecated
    public static LiveRoom enterRoom(@NonNull final Context applicationContext,
                                     @NonNull final String userNumber,
                                     @NonNull final String userName,
                                     final LPConstants.LPUserType userType,
                                     final String userAvatar,
                                     final LPLaunchListener listener) {
        // The null check is explicit because @NonNull is not enforced at run time.
        if (applicationContext == null)
            throw new NullPointerException("context is null");
        final LiveRoomImpl mLiveRoom = new LiveRoomImpl(applicationContext.getApplicationContext());

        // Only userName is checked in this form; an empty userNumber still reaches the room.
        if (TextUtils.isEmpty(userName)) {
            if (listener != null)
                listener.onLaunchError(new LPError(-6, "userName == null"));
            return mLiveRoom;
        }
        if (lpRoomStatusListener != null) {
            mLiveRoom.setRoomStatusListener(lpRoomStatusListener);
        }
        mLiveRoom.enterRoom(userNumber, userName, userType, userAvatar, listener);

        return mLiveRoom;
    }

    /**
     * @param roomId 房间号
     * @param user   用户信息
     * @param sign   签名
     */
    @Deprecated
    public static LiveRoom enterRoom(final Context applicationContext, final long roomId, final IUserModel user, String sign, final LPLaunchListener listener) {
        // Unpacks the user, including its group, into the grouped overload. A null user throws
        // NullPointerException here before the listener hears anything.
        return enterRoom(applicationContext, roomId, user.getGroup(), user.getNumber(), user.getName(), user.getType(), user.getAvatar(), sign, listener);
    }

    @Deprecated
    public static LiveRoom enterRoom(Context applicationContext, long roomId, String userNumber, String userName, LPConstants.LPUserType userType, String userAvatar, String sign, LPLaunchListener listener) {
        // A groupId of -1 means no grouping, as the grouped overload documents.
        return enterRoom(applicationContext, roomId, -1, userNumber, userName, userType, userAvatar, sign, listener);
    }

    /**
     * @param roomId             房间号
     * @param groupId            分组编号 -1为不分组
     * @param userNumber         用户编号，唯一标识用户
     * @param userName           用户名
     */
    @Deprecated
    public static LiveRoom enterRoom(Context applicationContext, long roomId, int groupId, String userNumber, String userName, LPConstants.LPUserType userType, String userAvatar, String sign, LPLaunchListener listener) {
        // The replace fields go on as empty strings, not null.
        return enterRoom(applicationContext, roomId, groupId, userNumber, userName, userType, userAvatar, sign, "", "", listener);
    }

    @Deprecated
    public static LiveRoom enterRoom(Context context, long roomId, int groupId, String userNumber, String userName, LPConstants.LPUserType userType, String userAvatar, String sign, String replaceUserNumber, String replaceUserRole, LPLaunchListener listener) {
        // Checks run in order: room id, then user fields, then sign, and only the first failure is
        // reported. A room id of 0 passes. With a null listener, a failure returns the unentered
        // room without any report.
        if (context == null)
            throw new NullPointerException("context is null");
        final LiveRoomImpl mLiveRoom = new LiveRoomImpl(context.getApplicationContext());

        if (roomId < 0) {
            if (listener != null)
                listener.onLaunchError(new LPError(-6, "roomId < 0"));
            return mLiveRoom;
        }
        if (TextUtils.isEmpty(userNumber) || TextUtils.isEmpty(userName) || userType == null) {
            if (listener != null)
                listener.onLaunchError(new LPError(-6, "userNumber == null || userName == null || userType == null"));
            return mLiveRoom;
        }
        if (TextUtils.isEmpty(sign)) {
            if (listener != null)
                listener.onLaunchError(new LPError(-6, "sign == null"));
            return mLiveRoom;
        }
        // A null avatar becomes empty; other optional values are passed as given.
        if (userAvatar == null) {
            userAvatar = "";
        }
        if (lpRoomStatusListener != null) {
            mLiveRoom.setRoomStatusListener(lpRoomStatusListener);
        }
        mLiveRoom.enterRoom(roomId, groupId, userNumber, userName, userType, userAvatar, sign, replaceUserNumber, replaceUserRole, listener);

        return mLiveRoom;
    }

    public static LiveRoom enterRoom(@NonNull Context context, LPSignEnterRoomModel roomModel, LPLaunchListener listener) {
        // Same checks as the deprecated grouped form, read from the model's fields, but without
        // the explicit context check or the avatar default. A null context or model throws
        // NullPointerException.
        LiveRoomImpl mLiveRoom = new LiveRoomImpl(context.getApplicationContext());

        if (roomModel.roomId < 0) {
            if (listener != null) {
                listener.onLaunchError(new LPError(-6, "roomId < 0"));
            }
            return mLiveRoom;
        }
        if (TextUtils.isEmpty(roomModel.userNumber)
                || TextUtils.isEmpty(roomModel.userName)
                || roomModel.userType == null) {
            if (listener != null) {
                listener.onLaunchError(new LPError(-6, "userNumber == null || userName == null || userType == null"));
            }
            return mLiveRoom;
        }
        if (TextUtils.isEmpty(roomModel.sign)) {
            if (listener != null) {
                listener.onLaunchError(new LPError(-6, "sign == null"));
            }
            return mLiveRoom;
        }
        if (lpRoomStatusListener != null) {
            mLiveRoom.setRoomStatusListener(lpRoomStatusListener);
        }
        mLiveRoom.enterRoom(roomModel, listener);
        return mLiveRoom;
    }

    public static LiveRoom enterRoom(@NonNull Context context, LPJoinCodeEnterRoomModel roomModel, LPLaunchListener listener) {
        // Join-code entry runs no checks here; any validation is left to the room.
        LiveRoomImpl mLiveRoom = new LiveRoomImpl(context.getApplicationContext());
        if (lpRoomStatusListener != null) {
            mLiveRoom.setRoomStatusListener(lpRoomStatusListener);
        }
        mLiveRoom.enterRoom(roomModel, listener);
        return mLiveRoom;
    }

    /**
     * A single static callback serves every init call. It logs the QbSdk view-init result at error
     * level and adds a debug log only when loading failed.
     */
    private static QbSdk.PreInitCallback x5InitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean arg0) {
            // x5內核初始化完成的回调，为true表示x5内核加载成功
            Log.e("QbSdk", "onViewInitFinished is " + arg0);
            if (!arg0) {
                AliYunLogHelper.getInstance().addDebugLog("QbSdk onViewInitFinished false");
            }
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

    /**
     * Steps run in order: QbSdk environment, memory callbacks, crash handler, then the RxJava
     * error handler. Each call registers another ComponentCallbacks2, so repeated calls make every
     * memory event reach Glide more than once.
     */
    public static void init(final Application application) {
        QbSdk.initX5Environment(application, x5InitCallback);
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible, so the whole
                // Glide memory cache is dropped. Other levels let Glide trim by its own rules for
                // that level.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    Glide.get(application).clearMemory();
                } else {
                    Glide.get(application).onTrimMemory(level);
                }
                LPLogger.e("glide", "onTrimMemory " + level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                // Drops Glide's whole memory cache and records the event both in the debug log and
                // in LPLogger.
                Glide.get(application).clearMemory();
                AliYunLogHelper.getInstance().addDebugLog("Glide onLowMemory");
                LPLogger.e("glide", "onLowMemory");
            }
        });
        CrashHandler.getInstance().initCrashHandler(application);
        // global error handler
        RxJavaPlugins.setErrorHandler(throwable -> LPLogger.e("rxjava error " + throwable.getMessage()));
    }

    public static void setAudioOutput(LPConstants.VoiceType voiceType) {
        LiveSDK.voiceType = voiceType;
    }

    public static LPConstants.VoiceType getAudioOutput() {
        // Lazy default: a null value, including one set on purpose, reads back as VOICE_CALL.
        if (voiceType == null) {
            voiceType = LPConstants.VoiceType.VOICE_CALL;
        }
        return voiceType;
    }

    public static void setDeployType(LPConstants.LPDeployType deployType) {
        LiveSDK.deployType = deployType;
    }

    public static LPConstants.LPDeployType getDeployType() {
        // Same lazy default, Product. Reading the public field directly skips it and can see null.
        if (deployType == null) {
            deployType = LPConstants.LPDeployType.Product;
        }
        return deployType;
    }

    public static void getWebRTCZipLog(Context context, LogUtil.ZipFileListener zipFileListener) {
        // The zip comes back through the listener, not as a return value.
        LogUtil.getZipLogFile(context, zipFileListener);
    }
}
