package com.nj.baijiayun;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.ScreenInjector;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.home.presenter.AdPresenter;
import com.nj.baijiayun.module_main.home.presenter.AdPresenterFactory;
import com.nj.baijiayun.module_main.home.presenter.AdPresenterMembersInjector;
import com.nj.baijiayun.module_main.ui.AdActivity;

/**
 * What joins the app's modules at start: how each screen is injected, and the route groups that
 * ARouter serves (it finds no generated route index on its own here).
 */
final class AppComponent {

    static void register() {
        ScreenInjector.register(AdActivity.class, screen -> {
            AdPresenter presenter = new AdPresenterFactory().get();
            new AdPresenterMembersInjector(() -> api(HomeRequest.class)).injectMembers(presenter);
            return presenter;
        });

        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/main/home", RouteMeta.build(
                RouteType.ACTIVITY, MainActivity.class, "/main/home", "main", null, -1, Integer.MIN_VALUE)));
    }

    private static <T> T api(Class<T> service) {
        return HttpManager.getInstance().getClient().create(service);
    }
}
