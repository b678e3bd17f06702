/*
 * Builds the bottom tab bar and its pages from the tabs held in the cache, and rebuilds them
 * whenever the cache-refreshed event arrives. A second event carries a router string, and the tab
 * with that router is brought to the front. showTabs fills the tabs and fragments fields that
 * selectTab reads, so selectTab only works once a non-empty cache has been shown. The startup
 * helper is created and run in onCreate and released in onDestroy.
 */
package com.nj.baijiayun.module_main;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.home.HomeStartupHelper;
import com.nj.baijiayun.module_main.home.HomeTabHelper;
import com.nj.baijiayun.module_public.helper.AppCacheHelper;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

import java.util.List;

/**
 * The main screen: runs the startup steps and shows the bottom tabs that the app has cached from
 * the bottom-tab API, each with its page.
 */
public class MainActivity extends AppCompatActivity {
    private HomeStartupHelper startupHelper;
    /**
     * Null until showTabs finds a non-empty cache. It is kept in the same order as fragments and
     * the tab views, so one index names all three.
     */
    private List<HomeBottomTabBean> tabs;
    private List<Fragment> fragments;
    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabBar = findViewById(R.id.main_tab_bar);
        showTabs();
        LiveDataBus.get().with(AppCacheHelper.KEY_CACHE_REFRESHED).observe(this, time -> showTabs());
        // Every tab whose router equals the event value is selected in turn, so with duplicates
        // the last one stays shown. The null check skips events that arrive before any tabs exist.
        LiveDataBus.get().with("main_tab_switch_exist_tab").observe(this, router -> {
            for (int i = 0; tabs != null && i < tabs.size(); i++) {
                if (router.equals(tabs.get(i).getRouter())) {
                    selectTab(i);
                }
            }
        });
        startupHelper = new HomeStartupHelper(this);
        startupHelper.execute();
    }

    @Override
    protected void onDestroy() {
        startupHelper.release();
        super.onDestroy();
    }

    private void showTabs() {
        HomeBottomTabHelperBean cached = CacheManager.getInstance().get("bottom_nav_key", HomeBottomTabHelperBean.class);
        if (cached == null || cached.getTabs() == null || cached.getTabs().isEmpty()) {
            // With nothing cached, the bar and the page are left as they are, and a later refresh
            // event tries again.
            return;
        }
        tabs = cached.getTabs();
        HomeTabHelper.setBottomTabs(tabs);
        fragments = HomeTabHelper.createFragments(tabs);
        String[] titles = HomeTabHelper.getTitles(tabs);
        // Old tab views are removed first, so a refresh does not append a second set.
        tabBar.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getColorStateList(R.color.main_tab_text));
            // The click lambda needs an effectively final copy of the loop counter.
            int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 splits the bar evenly; with four tabs, each takes a quarter.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Every rebuild starts on the first tab, showing a fragment from the new list.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        // replace drops whatever page the container held; fragments.get(index) relies on showTabs
        // having filled that list.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragments.get(index)).commit();
    }
}
