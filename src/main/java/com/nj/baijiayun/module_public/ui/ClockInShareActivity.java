/*
 * Clock-in poster screen that takes the clock-in id from the intent's "id" extra and loads its
 * share template through ClockInRepository. The template goes to TemplateObserver while the status
 * view shows loading, and a retry tap on the status view repeats the request.
 */
package com.nj.baijiayun.module_public.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.ClockInRepository;

public class ClockInShareActivity extends BaseSharePosterActivity {
    String clockInId;

    @Override
    protected void initParams() {
        super.initParams();
        clockInId = getIntent().getStringExtra("id");
    }

    @Override
    public void getTemplate() {
        mStatusView.showLoading();
        ClockInRepository.getInstance().getClockInShareTemplate(clockInId)
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new TemplateObserver(this));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mStatusView.setOnRetryClickListener(v -> getTemplate());
    }

    /**
     * This layout has no QR code view.
     */
    @Override
    public ImageView getQrCodeIv() {
        return null;
    }

    /**
     * Empty, so the share-info request the base class starts in processLogic fetches nothing here.
     */
    @Override
    protected void loadShareInfo(String url) {

    }

    @Override
    protected int bindLayout() {
        return R.layout.public_activity_clock_in_share;
    }
}
