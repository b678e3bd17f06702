/*
 * One shared instance turns calls into Retrofit observables. Each method creates its API interface
 * from HttpManager's current client and returns the request unchanged, so nothing is sent until a
 * caller subscribes.
 */
package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.ClockActivityBean;
import com.nj.baijiayun.module_public.bean.PublicOauthBean;
import com.nj.baijiayun.module_public.bean.response.PublicAppConfigResponse;
import com.nj.baijiayun.module_public.widget.banner.BannerData;

import io.reactivex.Observable;

/**
 * The public module's requests, made through the app's HTTP client.
 */
public class ClockInRepository {
    /**
     * Created eagerly; it holds no fields of its own beyond this reference.
     */
    private static final ClockInRepository INSTANCE = new ClockInRepository();

    public static ClockInRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The client is looked up on every call, so the next request uses whatever client HttpManager
     * holds at that time.
     */
    private SettingsApi settingsApi() {
        return HttpManager.getInstance().getClient().create(SettingsApi.class);
    }

    public Observable<DataResponse<Object>> getSettingByKey(String key) {
        return settingsApi().getSettingByKey(key);
    }

    public Observable<PublicAppConfigResponse> getAppConfig(String keys) {
        return settingsApi().getAppConfig(keys);
    }

    public Observable<DataResponse<PublicOauthBean>> getOauthConfig() {
        return settingsApi().getOauthConfig();
    }

    public Observable<DataResponse<ClockActivityBean>> getClockActivity(String id) {
        // The clock-in requests go through ShareApi, which declares them, not through SettingsApi.
        return HttpManager.getInstance().getClient().create(ShareApi.class).getClockActivity(id);
    }

    public Observable<DataResponse<BannerData>> getClockInShareTemplate(String id) {
        return HttpManager.getInstance().getClient().create(ShareApi.class).getClockInShareTemplate(id);
    }
}
