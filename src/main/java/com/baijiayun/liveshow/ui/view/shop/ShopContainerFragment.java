/*
 * Hosts the product list dialog inside a pad fragment. When the view is created, it takes the
 * LiveRoom from a RouterListener host, reuses or creates one ShopFragment under its class-name
 * tag, and shows it in the child fragment manager. When that dialog closes, the host is asked to
 * remove the shop.
 */
package com.baijiayun.liveshow.ui.view.shop;

import android.os.Bundle;
import android.view.View;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.base.BasePadFragment;
import com.baijiayun.liveshow.ui.base.RouterListener;

public class ShopContainerFragment extends BasePadFragment {

    private RouterListener routerListener;
    private LiveRoom liveRoom;
    private ShopFragment shopFragment;

    @Override
    public int getLayoutId() {
        return R.layout.live_show_shop_container_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // routerListener and liveRoom are filled only when the host context is a RouterListener;
        // otherwise both stay null when they are handed on below.
        if (getContext() instanceof RouterListener) {
            routerListener = (RouterListener) getContext();
            liveRoom = routerListener.getLiveRoom();
        }
        // Reuses an existing instance when the view is recreated, and only shows it when it is not
        // already added.
        if (getChildFragmentManager().findFragmentByTag(ShopFragment.class.getSimpleName()) instanceof ShopFragment)
            shopFragment = (ShopFragment) getChildFragmentManager().findFragmentByTag(ShopFragment.class.getSimpleName());
        if (shopFragment == null) shopFragment = new ShopFragment();
        shopFragment.setLiveRoom(liveRoom);
        // ShopFragment calls this close callback from its onDestroyView, so dismissing the dialog
        // asks the router to remove the shop.
        shopFragment.setClickListener(()-> routerListener.removeShopFragment());
        if (!shopFragment.isAdded())
            shopFragment.show(getChildFragmentManager(), ShopFragment.class.getSimpleName());
    }
}
