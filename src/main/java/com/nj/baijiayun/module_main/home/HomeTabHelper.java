/*
 * Holds the home screen's bottom tabs in a static list and turns them into UI data: arrays of
 * titles and icons that line up with the tab indexes, and one fragment per tab. createFragments
 * picks one fragment type per tab: a React Native fragment through routeAliases, a native fragment
 * through fragmentClasses, or a web/H5 fragment whose url/title/lazyLoad bundle the getters below
 * read back. openRoute hands http links to RouteHelper, switches to an existing tab through
 * MainActivity and a LiveDataBus event, or navigates with ARouter. loadMainConfig fetches tabs
 * through BottomTabLoadCallback, which writes them to the cache rather than calling setBottomTabs.
 */
package com.nj.baijiayun.module_main.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.utils.FragmentFactory;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.ui.web.H5Fragment;
import com.nj.baijiayun.module_main.ui.web.WebFragment;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.temple.TemplateFragment;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeTabHelper {

    /**
     * Null until setBottomTabs or getBottomTabs assigns it. getBottomTabs replaces null with an
     * empty list.
     */
    private static List<HomeBottomTabBean> bottomTabs;

    /**
     * Maps a tab route to the React Native component name that createFragments passes for RN tabs.
     */
    public static final Map<String, String> routeAliases = new RouteAliasMap();

    public static final Map<String, Class<? extends BaseFragment>> fragmentClasses = new FragmentClassMap();

    /**
     * A tab whose H5 path equals one of these keys gets an H5Fragment instead of a WebFragment.
     * The array is filled once, when the class is initialized.
     */
    private static final String[] urlRouteKeys = new String[]{AppConfig.getH5PagePath()};

    /**
     * Calls equals on each key with the route as the argument, so a null route gives false as long
     * as the key itself is not null.
     */
    private static boolean isUrlRoute(String route) {
        for (int i = 0; i < urlRouteKeys.length; i++) {
            if (urlRouteKeys[i].equals(route)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once without a result. The response is handled entirely in BottomTabLoadCallback,
     * and this method never touches bottomTabs.
     */
    public static void loadMainConfig() {
        HttpManager.getInstance()
                .getClient()
                .create(HomeRequest.class)
                .getHomeBottomTabs()
                .compose(RxTransformers.applySchedulers())
                .subscribe(new BottomTabLoadCallback());
    }

    public static void setBottomTabs(List<HomeBottomTabBean> bottomTabs) {
        HomeTabHelper.bottomTabs = bottomTabs;
    }

    /**
     * The empty list created here is stored, so callers never get null, and later calls return the
     * same list object.
     */
    public static List<HomeBottomTabBean> getBottomTabs() {
        if (bottomTabs == null) {
            bottomTabs = new ArrayList<>();
        }
        return bottomTabs;
    }

    /**
     * A new String array already holds null in every slot, so the result is always all nulls of
     * the tab count. For example, 4 tabs give {null, null, null, null}.
     */
    public static String[] makeNullNames(List<HomeBottomTabBean> bottomTabs) {
        String[] names = new String[bottomTabs.size()];
        for (int i = 0; i < bottomTabs.size(); i++) {
            names[i] = null;
        }
        return names;
    }

    /**
     * Index i of the result describes tab i, matching getTitles and getUnSelectIcons, so the
     * arrays can be used side by side.
     */
    public static String[] getSelectIcons(List<HomeBottomTabBean> bottomTabs) {
        String[] icons = new String[bottomTabs.size()];
        for (int i = 0; i < bottomTabs.size(); i++) {
            icons[i] = bottomTabs.get(i).getSelectIcon();
        }
        return icons;
    }

    public static String[] getTitles(List<HomeBottomTabBean> bottomTabs) {
        String[] titles = new String[bottomTabs.size()];
        for (int i = 0; i < bottomTabs.size(); i++) {
            titles[i] = bottomTabs.get(i)
                    .getTitle();
        }
        return titles;
    }

    @Deprecated
    public static int[] getLauncherIcons(
            List<HomeBottomTabBean> bottomTabs) {
        // Every entry is the launcher mipmap whatever the tab is, so the result only reflects the
        // tab count.
        int[] icons = new int[bottomTabs.size()];
        for (int i = 0; i < bottomTabs.size(); i++) {
            icons[i] = R.mipmap.ic_launcher;
        }
        return icons;
    }

    public static String[] getUnSelectIcons(
            List<HomeBottomTabBean> bottomTabs) {
        String[] icons = new String[bottomTabs.size()];
        for (int i = 0; i < bottomTabs.size(); i++) {
            icons[i] = bottomTabs.get(i).getUnSelectIcon();
        }
        return icons;
    }

    /**
     * Compares each tab's router with the path using equals, so a match must be exact and
     * case-sensitive.
     */
    public static boolean hasBottomTab(String routePath) {
        List<HomeBottomTabBean> bottomTabs = getBottomTabs();
        for (int i = 0; i < bottomTabs.size(); i++) {
            if (bottomTabs.get(i).getRouter()
                    .equals(routePath)) {
                return true;
            }
        }
        return false;
    }

    private static final String[] defaultRouteKeys = new String[]{AppConfig.getWebPagePath(),
            AppConfig.getH5PagePath()};

    /**
     * Uses routeKey 0, meaning no recommend id, and allows switching to an existing tab.
     */
    public static void openRoute(String router) {
        HomeTabHelper.openRoute(router, 0, true);
    }

    public static void openRoute(String router, int routeKey, boolean allowSwitchExistingTab) {
        openRoute(router, routeKey, allowSwitchExistingTab, "");
    }

    /**
     * Checks run in this order: a null router is ignored, links starting with "http" go straight
     * to RouteHelper, then an existing bottom tab is switched to, and only otherwise is the route
     * resolved through the switch below.
     */
    public static void openRoute(String router, int routeKey, boolean allowSwitchExistingTab, String title) {
        if (router == null) {
            return;
        }
        // The prefix test also matches "https" links. These skip the tab check and the route
        // mapping entirely.
        if (router.startsWith("http")) {
            RouteHelper.open(router);
            return;
        }
        // Brings the home activity to the front if it is not already on top, then posts the route
        // on "main_tab_switch_exist_tab" so the tab bar can select it.
        if (allowSwitchExistingTab && hasBottomTab(router)) {
            if (!(ActivityStack.getInstance()
                    .getTopActivity() instanceof MainActivity)) {
                ARouter.getInstance()
                        .build("/main/home")
                        .navigation();
            }
            LiveDataBus.get()
                    .with("main_tab_switch_exist_tab")
                    .postValue(router);
        } else {
            // default is written first, but a Java switch matches case labels whatever their
            // order, so only routes other than "Course", "StudyCalendar" and "Group" reach it.
            switch (router) {
                default:
                    // For example, routeKey 12 appends "?recommend=12" to the URL that AppConfig
                    // configures for the route.
                    String routePattern = AppConfig.getRouteUrl(router);
                    if (routeKey != 0) {
                        routePattern = routePattern + "?recommend=" + routeKey;
                    }
                    RouteHelper.open(routePattern);
                    break;
                case "Course":
                    Postcard postcard = ARouter.getInstance()
                            .build("/main/select_course");
                    // The recommend id and title are added only when routeKey is not zero. The
                    // shorter overloads pass "" as the title.
                    if (routeKey != 0) {
                        postcard.withInt("recommendId", routeKey);
                        postcard.withString("title", title);
                    }
                    postcard.navigation();
                    break;
                case "StudyCalendar":
                    ARouter.getInstance()
                            .build("/course/learn_calendar")
                            .withBoolean("isFromMain", true)
                            .navigation();
                    break;
                case "Group":
                    ARouter.getInstance()
                            .build("/assemble/assemble_list")
                            .navigation();
                    break;
            }
        }
    }

    /**
     * Builds one fragment per tab, in list order, so fragment i belongs to tab i.
     */
    public static List<Fragment> createFragments(List<HomeBottomTabBean> bottomTabs) {
        List<Fragment> fragments = new ArrayList<>(bottomTabs.size());
        for (int i = 0; i < bottomTabs.size(); i++) {
            HomeBottomTabBean bean = bottomTabs.get(i);
            if (bean.isAppInnerRouter()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                // RN tabs pass the alias of their router. A router missing from routeAliases
                // passes null as the component name.
                if (bean.isRnRouter()) {
                    fragments.add(ReactNativeService.getInstance()
                            .createRnFragment(routeAliases.get(bean.getRouter()), bundle));
                } else {
                    Class<? extends BaseFragment> fragmentClass = fragmentClasses.get(bean.getRouter());
                    // A router with no entry in fragmentClasses fails right here with
                    // NullPointerException.
                    fragments.add(FragmentFactory.newInstance(bundle, Objects.requireNonNull(fragmentClass)));
                }
            } else if (bean.isWebUrlLink()) {
                fragments.add(newWebFragment(bean.getWebUrl(), bean.getTitle()));
            } else {
                // Tabs that are neither in-app routes nor web links use their H5 path. The
                // configured H5 page path gets an H5Fragment and any other path a WebFragment.
                // Both are created with lazyLoad true.
                if (isUrlRoute(bean.getH5Path())) {
                    fragments.add(newH5Fragment(bean.getH5Path(), bean.getTitle(), true));
                } else {
                    fragments.add(newWebFragment(bean.getH5Path(), bean.getTitle(), true));
                }
            }
        }
        return fragments;
    }

    /**
     * Creates the fragment with lazyLoad set to true.
     */
    public static WebFragment newWebFragment(String webUrl,
            String title) {
        return newWebFragment(webUrl, title, true);
    }

    public static WebFragment newWebFragment(String webUrl,
            String title,
            boolean lazyLoad) {
        return createFragment(WebFragment.class, webUrl, title, lazyLoad);
    }

    /**
     * Writes the keys "url", "title" and "lazyLoad", which getTitle2, getTitleOrDefault and
     * isLazyLoad read back. The cast is unchecked and relies on FragmentFactory returning an
     * instance of clazz.
     */
    private static <T extends  TemplateFragment> T createFragment(Class<T> clazz, String webUrl, String title,
            boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        bundle.putString("title", title);
        bundle.putBoolean("lazyLoad", lazyLoad);
        return (T) FragmentFactory.newInstance(bundle, clazz);
    }

    /**
     * Unlike getTitleOrDefault, a null bundle throws here and a missing title returns null.
     */
    public static String getTitle2(Bundle bundle) {
        return bundle.getString("title");
    }

    public static String getTitleOrDefault(Bundle arguments,
            String defaultTitle) {
        return arguments != null ? arguments.getString("title", defaultTitle) : defaultTitle;
    }

    /**
     * Returns false when the bundle has no "lazyLoad" key.
     */
    public static boolean isLazyLoad(Bundle bundle) {
        return bundle.getBoolean("lazyLoad");
    }

    public static H5Fragment newH5Fragment(String webUrl,
            String title,
            boolean lazyLoad) {
        return createFragment(H5Fragment.class, webUrl, title, lazyLoad);
    }
}
