/*
 * Hosts the product dialog as a child dialog fragment. On view creation it takes the router and
 * live room from the hosting context when that context is a RouterListener. It then reuses a
 * dialog already registered under ShopFragment's simple name or builds a new one. It hands that
 * dialog the live room and a close callback, and shows the dialog unless it is already added.
 */
package com.nj.baijiayun.videoplayer.ui.widget;

import android.os.Bundle;
import android.view.View;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveshow.ui.base.BasePadFragment;
import com.baijiayun.liveshow.ui.base.RouterListener;
import com.baijiayun.liveshow.ui.view.shop.ShopFragment;
import com.nj.baijiayun.sdk_player.R;

public class ShopContainerFragment extends BasePadFragment {
    private ShopProductDialog productDialog;
    private LiveRoom liveRoom;
    private RouterListener routerListener;

    @Override
    public int getLayoutId() {
        return R.layout.live_show_shop_container_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the context is not a RouterListener, both routerListener and liveRoom stay null.
        if (getContext() instanceof RouterListener) {
            routerListener = (RouterListener) getContext();
            liveRoom = ((RouterListener) getContext()).getLiveRoom();
        }

        if(productDialog == null) {
            String tag = ShopFragment.class.getSimpleName();
            // Looking the dialog up by tag lets a dialog restored by the child fragment manager be
            // reused instead of creating a second copy.
            productDialog = getChildFragmentManager().findFragmentByTag(tag) instanceof ShopProductDialog
                    ? (ShopProductDialog) getChildFragmentManager().findFragmentByTag(tag)
                    : new ShopProductDialog();
        }

        productDialog.setLiveRoom(liveRoom);
        // The dialog calls onClose from its onDestroyView, so closing the dialog removes this
        // container through the router.
        productDialog.setClickListener(() -> routerListener.removeShopFragment());
        // The isAdded check keeps a reused, already-showing instance from being shown again when
        // this view is recreated.
        if (!productDialog.isAdded()) {
            productDialog.show(getChildFragmentManager(), ShopFragment.class.getSimpleName());
        }
    }
}
