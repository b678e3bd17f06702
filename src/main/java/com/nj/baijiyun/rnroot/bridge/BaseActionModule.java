/*
 * Exposes to JavaScript, under the name WLBaseActionModule, the native actions a React Native page
 * can trigger: navigation, a shared key-value store, login and account calls, and app-level
 * operations. Most methods pass their arguments to a service fetched from ReactNativeService at
 * call time. nativeAction and nativeActionSync choose the call by comparing an action string with
 * the constants at the end of the class. Asynchronous methods return nothing to JS, so results
 * such as the app name go back as device events. Methods marked blocking-synchronous return their
 * value directly to the JS caller.
 */
package com.nj.baijiyun.rnroot.bridge;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.nj.baijiayun.rn_interface.services.ILoginService;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;
import com.nj.baijiyun.rnroot.RnActivityTracker;
import com.nj.baijiyun.rnroot.RnUtils;

public class BaseActionModule extends ReactContextBaseJavaModule {

    private Context context;
    private int index = 0;

    public BaseActionModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @ReactMethod
    public void toPageTest(){
    }

    /**
     * Native pages get the parameters flattened by RnUtils.toQueryString, so a JS map with id 5
     * arrives as "id=5"; a null map gives an empty string.
     */
    @ReactMethod
    public void toPage(String path, ReadableMap data) {
        ReactNativeService.getRouterService().toPage(path, RnUtils.toQueryString(data));
    }

    /**
     * RN targets receive the parameters as a Bundle built by Arguments.toBundle rather than as a
     * query string.
     */
    @ReactMethod
    public void toRN(String path, ReadableMap data) {
        ReactNativeService.getRouterService().toRn(path, Arguments.toBundle(data));
    }


    @ReactMethod
    public void toWeb(String path, ReadableMap data) {
        ReactNativeService.getRouterService().toWeb(path, RnUtils.toQueryString(data));
    }

    @ReactMethod
    public void nativeBack() {
        // Finishes the activity that RnActivityTracker reports as topmost; the tracker learns this
        // through the lifecycle callbacks registered in RnServiceImpl.init.
        RnActivityTracker.getInstance().getTopActivity().finish();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getInfo(String key) {
        // This is a blocking call, so JS receives the stored value as the return value; the stored
        // entry is cast to String.
        return (String) RnInfoStore.getInstance().getInfoMap().get(key);
    }

    @ReactMethod
    public void setInfo(String key, String info) {
        RnInfoStore.getInstance().putInfo(key, info);
    }

    /**
     * 获取原生的全局的）用户相关信息
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getNativeAccountInfo() {
        return ReactNativeService.getLoginService().getAccountInfo();
    }

    /**
     * 保存用户信息
     */
    @ReactMethod
    public void saveInfo(String info) {
        ReactNativeService.getLoginService().saveInfo(info);
    }

    /**
     * 保存用户信息
     */
    @ReactMethod
    public void saveTmpInfo(String info) {
        ReactNativeService.getLoginService().saveTmpInfo(info);
    }

    /**
     * 退出登录
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void logout() {
        ReactNativeService.getLoginService().logout();
    }

    /**
     * A new AuthorLoginListener holding this module is registered before login starts, so the
     * result has a receiver. activeAuth 1 selects active login; any other value, including 0,
     * selects passive login.
     */
    @ReactMethod
    public void authorLogin(int activeAuth) {
        ILoginService loginService = ReactNativeService.getLoginService();
        loginService.setLoginListener(new AuthorLoginListener(this));
        if (activeAuth == 1) {
            loginService.loginActive();
        } else {
            loginService.loginPassive();
        }
    }

    /**
     * Unknown actions fall to default and do nothing. action must be non-null, because a switch on
     * a null String throws NullPointerException. The cases that read data need a non-null map with
     * the named keys, while the HOME_* cases pass only its "data" string.
     */
    @ReactMethod
    /**
     * 按 action 分发原生操作
     */
    public void nativeAction(String action, ReadableMap data) {
        switch (action) {
            case PLAY_PUBLIC_OPEN_COURSE:
                ReactNativeService.getAppService().playPublicOpenCourse(data.getInt("id"));
                break;
            case SHOW_OR_CLOSE_LOADING_DIALOG:
                ReactNativeService.getAppService().showOrCloseLoadingDialog(data.getString("msg"), data.getBoolean("isShow"));
                break;
            case GET_APP_NAME:
                // Async methods cannot return a value, so the app name goes back to JS as an event
                // named after the action.
                ReactNativeService.getRnService().sendEvent("GET_APP_NAME", ReactNativeService.getAppService().getAppName());
                break;
            case GET_VERSION_NAME:
                String versionName = ReactNativeService.getAppService().getVersionName();
                ReactNativeService.getRnService().sendEvent("GET_VERSION_NAME", versionName);
                break;
            case CLEAR_CACHE:
                ReactNativeService.getAppService().clearCache();
                break;
            case GET_CACHE_SIZE:
                ReactNativeService.getAppService().requestCacheSize();
                break;
            case GO_2SCORE:
                ReactNativeService.getAppService().goToScore();
                break;
            case CHECK_UPDATE:
                ReactNativeService.getAppService().checkUpdate();
                break;
            case SWITCH_EYE_PROTECT:
                ReactNativeService.getAppService().switchEyeProtect(data.getBoolean("isOn"));
                break;
            case HOME_PERSON_SERVER:
                ReactNativeService.getAppService().onHomePersonServer();
                break;
            case HOME_BANNER:
                ReactNativeService.getAppService().onHomeBanner(getDataFromReadMap(data));
                break;
            case HOME_CHANNEL_MORE:
                ReactNativeService.getAppService().onHomeChannelMore(getDataFromReadMap(data));
                break;
            case HOME_NAV:
                ReactNativeService.getAppService().onHomeNav(getDataFromReadMap(data));
                break;
            case MAIN_TAB_SWITCH:
                ReactNativeService.getAppService().switchMainTab(data.getString("event"));
                break;
            default:
                break;
        }
    }

    /**
     * Synchronous counterpart for the two lookup actions; any other action returns an empty
     * string.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    /**
     * 按 action 同步返回原生信息
     */
    public String nativeActionSync(String action, ReadableMap data) {
        switch (action) {
            case GET_APP_NAME:
                return ReactNativeService.getAppService().getAppName();
            case GET_VERSION_NAME:
                String versionName = ReactNativeService.getAppService().getVersionName();
                return versionName;
            default:
                break;
        }
        return "";
    }



    /**
     * A null map yields null instead of throwing.
     */
    public static String getDataFromReadMap(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        return readableMap.getString("data");
    }

    @ReactMethod
    public void addNativeAction(String event) {
    }

    @ReactMethod
    public void saveImage(String bitmapJson) {
        ReactNativeService.getAppService().saveImage(bitmapJson);
    }

    @ReactMethod
    public void showToast(String content) {
        // Uses the application context, so the toast does not depend on any activity.
        Toast.makeText(getReactApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    public void rnLoadSuccess() {
        // The load listener is optional; when none is configured, the notification is dropped.
        if (ReactNativeService.getRnConfigService().getLoadListener() != null)
            ReactNativeService.getRnConfigService().getLoadListener().onSuccess();
    }

    @ReactMethod
    public void switchSchool(String schoolId) {
        ReactNativeService.getAppService().switchSchool(schoolId);
    }

    @ReactMethod
    public void showSwitchSchoolAlert(String message) {
        ReactNativeService.getAppService().showSwitchSchoolAlert(message);
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks the module up by this name, as NativeModules.WLBaseActionModule.
        return "WLBaseActionModule";
    }

    /**
     * Action strings must match exactly what JS sends. The case varies: "public_open_course" sits
     * beside "GET_APP_NAME".
     */
    private static final String ADD_SHOPPING_CART_ACTION = "addToShoppingCart";
    private static final String PLAY_PUBLIC_OPEN_COURSE = "public_open_course";
    private static final String GET_APP_NAME = "GET_APP_NAME";
    private static final String GET_VERSION_NAME = "GET_VERSION_NAME";
    private static final String CHECK_UPDATE = "CHECK_UPDATE";
    private static final String GO_2SCORE = "GO_2SCORE";
    private static final String CLEAR_CACHE = "CLEAR_CACHE";
    private static final String GET_CACHE_SIZE = "GET_CACHE_SIZE";

    private static final String SWITCH_EYE_PROTECT = "switch_eye_protect";
    private static final String HOME_PERSON_SERVER = "HOME_PERSON_SERVER";
    private static final String HOME_BANNER = "HOME_BANNER";
    private static final String HOME_CHANNEL_MORE = "HOME_CHANNEL_MORE";
    private static final String HOME_NAV = "HOME_NAV";

    private static final String MAIN_TAB_SWITCH = "MAIN_TAB_SWITCH";

    private static final String SHOW_OR_CLOSE_LOADING_DIALOG = "SHOW_OR_CLOSE_LOADING_DIALOG";

}
