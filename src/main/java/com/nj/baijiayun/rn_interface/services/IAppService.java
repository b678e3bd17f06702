/*
 * Declares the app-level actions the native side performs for JS. These cover course playback, a
 * loading dialog, cache handling, updates, scoring, the eye-protect switch, home-page taps, tab
 * switching, image saving and school switching. It also has getters for the app name, version name
 * and device id.
 */
package com.nj.baijiayun.rn_interface.services;

/**
 * App-level actions that JS asks the native side for.
 */
public interface IAppService {

    void playPublicOpenCourse(int id);

    void showOrCloseLoadingDialog(String message, boolean show);

    String getAppName();

    String getVersionName();

    String getDeviceId();

    void clearCache();

    /** Answers with a "GET_CACHE_SIZE" event, as JS cannot wait for a return value. */
    void requestCacheSize();

    void goToScore();

    void checkUpdate();

    void switchEyeProtect(boolean on);

    void onHomePersonServer();

    void onHomeBanner(String data);

    void onHomeChannelMore(String data);

    void onHomeNav(String data);

    void switchMainTab(String event);

    void saveImage(String bitmapJson);

    void switchSchool(String schoolId);

    void showSwitchSchoolAlert(String message);
}
