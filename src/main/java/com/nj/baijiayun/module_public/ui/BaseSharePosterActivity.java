/*
 * Base screen for sharing a poster: it reads a ShareInfo from the intent, fills a four-column grid
 * with the common share targets, asks the subclass for its template and fetches share info for the
 * ShareInfo URL, whose result goes to ShareInfoObserver. Tapping a target renders the poster
 * layout into a bitmap on the main thread, PNG-encodes it on an io thread and hands the bytes,
 * with the chosen target, to ShareCallback. Subclasses supply the template request, the QR code
 * view and, optionally, banner setup and their own layout.
 */
package com.nj.baijiayun.module_public.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.FastClickUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.widget.banner.BannerData;
import com.nj.baijiayun.module_public.widget.banner.BannerPageMargin;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.List;

public abstract class BaseSharePosterActivity extends BaseAppActivity {
    private RecyclerView recyclerView;
    private BannerViewPager bannerView;
    private View shareImageLayout;
    ShareInfo shareInfo;
    String shareUrl;
    /**
     * Built during field initialisation with this activity, before onCreate runs; it backs the
     * share-target grid and receives its clicks.
     */
    CommonShareDialog.CommonBottomDialogAdapter shareAdapter = new CommonShareDialog.CommonBottomDialogAdapter(this);

    @Override
    protected void initParams() {
        super.initParams();
        shareInfo = getIntent().getParcelableExtra("shareInfo");
    }

    @Override
    protected void registerListener() {
        // Rapid repeat taps are dropped, and taps before a ShareInfo exists do nothing.
        shareAdapter.setOnItemClickListener((postion, view, o) -> {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            if (shareInfo != null) {
                CommonShareDialog.ShareBean item = (CommonShareDialog.ShareBean) o;
                shareAsPoster(item);
            }
        });
        findViewById(R.id.img_close).setOnClickListener(v -> finish());
    }

    public abstract void getTemplate();

    /**
     * The request runs on an io thread and is bound to this activity through RxLifeHelper before
     * ShareInfoObserver receives it.
     */
    protected void loadShareInfo(String url) {
        HttpManager.getInstance().getClient().create(ShareApi.class)
                .getShareInfo(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new ShareInfoObserver(this));
    }

    @Override
    protected int bindLayout() {
        return R.layout.public_activity_share_img;
    }

    public void setBannerData(List<? extends BannerData> pages) {
        bannerView.setData(pages);
    }

    /**
     * Wraps a single banner in a BannerItemAdapter instead of passing a list.
     */
    public void setBannerData(BannerData banner) {
        bannerView.setData(new BannerItemAdapter(this, banner));
    }

    /**
     * May return null, as ClockInShareActivity does.
     */
    public abstract ImageView getQrCodeIv();

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(shareAdapter);
        List<CommonShareDialog.ShareBean> shareBeans = CommonShareDialog.getShareBeans();
        shareAdapter.addAll(shareBeans);
        // The template request starts before the share-info request; shareInfo must be non-null
        // here because its URL is read directly.
        getTemplate();
        loadShareInfo(shareInfo.getUrl());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideToolBar();
        bannerView = findViewById(R.id.banner);
        recyclerView = findViewById(R.id.recyclerView);
        shareImageLayout = findViewById(R.id.rel_share_img);
        initBanner();
        bannerView.a(new BannerPageMargin(10)).a(false).c(8);
    }

    /**
     * Hook for subclasses, run after the banner view is found and before its chained setup; does
     * nothing by default.
     */
    protected void initBanner() {

    }

    private void shareAsPoster(CommonShareDialog.ShareBean bean) {
        showLoadV();
        View contentView = shareImageLayout;
        // A view that has not been laid out yet has width 0, and Bitmap.createBitmap throws for a
        // zero size, so the share stops here.
        if (contentView.getWidth() == 0) {
            return;
        }
        // The bitmap matches the view's current size, e.g. 720x1280 ARGB_8888 takes 720*1280*4
        // = 3,686,400 bytes before PNG encoding. The view is drawn here, on the main thread.
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));
        // encode the poster's bitmap into PNG bytes
        Observable.create(emitter -> {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            emitter.onNext(byteArrayOutputStream.toByteArray());
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new ShareCallback(this, bean));
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
