/*
 * Supplies the app-wide look of pull-to-refresh lists: the end-of-list layout and, for
 * SmartRefreshLayout views, the header, footer, sizes, colors and load-more behaviour.
 */
package com.nj.baijiayun.launch;

import android.view.View;

import com.baijiayun.zhongmujiaoyu.R;
import com.nj.baijiayun.module_public.widget.refresh.NewClassicsFooter;
import com.nj.baijiayun.module_public.widget.refresh.NewClassicsHeader;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.smartrv.config.RefreshViewConfig;

class RefreshViewConfigurator extends RefreshViewConfig {
    final WebViewCacheTask owner;

    RefreshViewConfigurator(WebViewCacheTask owner) {
        this.owner = owner;
    }

    @Override
    public int getLoadEndLayoutId() {
        return R.layout.common_layout_refresh_end;
    }

    @Override
    public void configRefreshView(View view) {
        // Views of any other type are left untouched.
        if (view instanceof SmartRefreshLayout) {
            SmartRefreshLayout layout = (SmartRefreshLayout) view;
            layout.setRefreshHeader(new NewClassicsHeader(view.getContext()).setPaddingDp(6.0F))
                    .setRefreshFooter(new NewClassicsFooter(view.getContext()));
            // Refresh and auto load-more are on, the footer does not follow content once there is
            // no more data, overscroll drag is off, and the header and footer are 60 and 56 dp
            // high.
            layout.setHeaderHeight(60.0F).setEnableRefresh(true).setEnableLoadMore(true).setEnableAutoLoadMore(true).setEnableFooterFollowWhenNoMoreData(false).setEnableOverScrollDrag(false).setFooterHeight(56.0F).setPrimaryColorsId(R.color.design_system_bg_grey, R.color.design_text_support);
        }

    }
}
