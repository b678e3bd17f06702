/*
 * Splash screen that shows a countdown ad before opening MainActivity. After an optional privacy
 * dialog and a permission step, runStartupTasks starts SDK setup, arms a 2-second fallback
 * (message -2) and asks the presenter for the ad. setAdImg then either starts the once-a-second
 * countdown (message -1) or moves on. Routes to the main screen run through toNextActivity, which
 * stops both messages and uses navigating so that only the first caller reaches proceedToMain and
 * the delayed finish.
 */
package com.nj.baijiayun.module_main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.AdBean;
import com.nj.baijiayun.module_main.mvp.contract.AdPresenter;
import com.nj.baijiayun.module_main.mvp.contract.AdView;
import com.nj.baijiayun.module_main.home.PushManager;
import com.nj.baijiayun.module_main.home.task.DownloadInitTask;
import com.nj.baijiayun.module_main.home.task.PermissionInitStep;
import com.nj.baijiayun.module_main.home.task.X5InitTask;
import com.nj.baijiayun.module_public.helper.AdRouteParams;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.widget.dialog.PrivacyDialog;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

public class AdActivity extends BaseAppActivity<AdPresenter> implements AdView {

    TextView secondsText;
    ImageView adImage;
    LinearLayout skipLayout;
    @SuppressLint("HandlerLeak")
    Handler handler = new AdCountdownHandler(this);
    /**
     * True while the countdown should keep rescheduling itself; toNextActivity clears it, which
     * stops the tick loop.
     */
    boolean adReady = false;
    /**
     * Ticks already shown; updateCountdown displays adDuration minus this value.
     */
    int elapsedSeconds = 0;
    private AdBean adBean;
    private Bitmap adBitmap;
    /**
     * Set on the first toNextActivity call, so repeated triggers (skip, timeout, last tick) open
     * the main screen once.
     */
    private boolean navigating = false;

    private void closePage() {
        if (isFinishing()) return;
        // The finish runs 500 ms after MainActivity is started, and a page that is already
        // finishing is left alone.
        new Handler().postDelayed(this::finish, 500);
    }

    private void proceedToMain() {
        // The privacy check runs again here; if consent is still needed, the main screen opens
        // only after the dialog is confirmed.
        if (CacheManager.getInstance().needShowPrivacy()) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setOnConfirmListener(() -> {
                startMain();
                closePage();
            });
            dialog.show();
        } else {
            startMain();
            closePage();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // When the dialog is needed, nothing starts until it is confirmed: no permission request,
        // no ad load, no timeout and no navigation.
        if (CacheManager.getInstance().needShowPrivacy()) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setOnConfirmListener(this::requestPermissionsThenStart);
            dialog.show();
        } else {
            requestPermissionsThenStart();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        secondsText = findViewById(R.id.tv_second);
        skipLayout = findViewById(R.id.layout_skip);
        adImage = findViewById(R.id.iv_advertising);
        // Hidden until an ad image is shown, so skip cannot be tapped during the fallback wait.
        skipLayout.setVisibility(View.INVISIBLE);
        // Default countdown of 3 seconds; see updateCountdown for how the ticks count down.
        setAdTime(3);
    }

    @Override
    protected void registerListener() {
        adImage.setOnClickListener(v -> {
            if (adBean == null)
                return;
            AdRouteParams params = new AdRouteParams();
            params.setType(adBean.getCountType());
            params.setLink(adBean.getLink());

            // A valid link first starts navigation without waiting for the React Native service,
            // then opens the ad route. An invalid link only calls RouteHelper.open, and the
            // countdown keeps running.
            if (params.isValid()) {
                toNextActivity(false);
            }
            RouteHelper.open(params);
        });
        skipLayout.setOnClickListener(v -> toNextActivity());
    }

    @SuppressLint("DefaultLocale")
    final void updateCountdown() {
        // With adDuration 3 the ticks show 3s, 2s, 1s, 0s. After the fourth tick elapsedSeconds is
        // 4, which equals adDuration + 1, so navigation starts about three seconds after the first
        // tick.
        secondsText.setText(String.format("%ds", adDuration - elapsedSeconds));
        elapsedSeconds++;
        if (elapsedSeconds == adDuration + 1 || adDuration - elapsedSeconds < 0) {
            toNextActivity();
        }
    }

    private void runStartupTasks() {
        PushManager.getInstance().init();
        new DownloadInitTask().run();
        new X5InitTask().run();
        // If no ad image arrives within 2 seconds, message -2 moves on to the main screen;
        // setAdImg removes this message when a bitmap arrives.
        handler.sendEmptyMessageDelayed(-2, 2000);
        mPresenter.loadAd();
    }

    private void requestPermissionsThenStart() {
        PermissionInitStep requester = new PermissionInitStep(this);
        // Startup work runs only after the permission step reports back through this callback.
        requester.setCallback(this::runStartupTasks);
        requester.execute();
    }

    @Override
    protected int bindLayout() {
        return R.layout.main_activity_ad;
    }

    @Override
    public void initAppStatusBar() {
        setTranslucentBar();
    }

    @Override
    public boolean needMultipleStatus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad bitmap's pixels. Pending -1 and -2 messages are then cleared, so no tick
        // or timeout reaches the destroyed activity.
        if (adBitmap != null)
            adBitmap.recycle();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAdCheckBean(AdBean bean) {
        adBean = bean;
    }

    @Override
    public void setAdImg(Bitmap bitmap) {
        adBitmap = bitmap;
        adReady = true;
        if (adBitmap != null) {
            if (handler != null) {
                handler.removeMessages(-2);
            }
            // The first tick is sent at once, so the "3s" label appears together with the image.
            handler.sendMessage(handler.obtainMessage(-1));
            final View fl = findViewById(R.id.fl);
            int w = adBitmap.getWidth();
            int h = adBitmap.getHeight();
            ViewGroup.LayoutParams params = adImage.getLayoutParams();
            // Scales the height to keep the bitmap's aspect ratio at the container's width; e.g. a
            // 1080x1920 bitmap in a 720-px-wide container gets height 1280.
            params.height = (h * fl.getWidth()) / w;
            adImage.setLayoutParams(params);
            adImage.setImageBitmap(adBitmap);
            adImage.setVisibility(View.VISIBLE);
            skipLayout.setVisibility(View.VISIBLE);

        } else {
            // A null bitmap means there is no ad to show, so navigation starts at once.
            toNextActivity();
        }
    }

    /**
     * Countdown length in seconds, set to 3 by initView.
     */
    private int adDuration;

    public void setAdTime(int time) {
        adDuration = time;
    }

    @Override
    public void skip() {
        toNextActivity();
    }

    private void startMain() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
    }

    public void toNextActivity() {
        toNextActivity(true);
    }

    public void toNextActivity(boolean checkService) {
        // Both messages are removed and adReady is cleared before the navigating check, so even a
        // repeated call stops any tick or timeout still pending.
        handler.removeMessages(-1);
        handler.removeMessages(-2);
        adReady = false;
        if (navigating)
            return;
        navigating = true;
        skipLayout.setVisibility(View.INVISIBLE);
        if (checkService) {
            // Waits for the React Native init service before leaving; ad clicks pass false to skip
            // this wait.
            ReactNativeService.getInitService().runWhenReady(this::proceedToMain);
        } else {
            proceedToMain();
        }
    }
}
