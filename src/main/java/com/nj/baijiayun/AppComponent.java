package com.nj.baijiayun;

import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.ScreenInjector;
import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.home.presenter.AdPresenter;
import com.nj.baijiayun.module_main.home.presenter.AdPresenterFactory;
import com.nj.baijiayun.module_main.home.presenter.AdPresenterMembersInjector;
import com.nj.baijiayun.module_main.ui.AdActivity;

/**
 * What joins the app's modules at start: how each screen is injected.
 */
final class AppComponent {

    static void register() {
        ScreenInjector.register(AdActivity.class, screen -> {
            AdPresenter presenter = new AdPresenterFactory().get();
            new AdPresenterMembersInjector(() -> api(HomeRequest.class)).injectMembers(presenter);
            return presenter;
        });
    }

    private static <T> T api(Class<T> service) {
        return HttpManager.getInstance().getClient().create(service);
    }
}
