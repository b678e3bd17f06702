package com.baijiayun.live.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding;
import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener;

/**
 * The live classroom: enters the room its intent's data url describes (a url with a join_code
 * enters by that code) through the loading window, then shows the PPT menu. A failed entry
 * closes it.
 */
public class LiveRoomBaseActivity extends AppCompatActivity {
    private FrameLayout container;
    private LoadingWindow loadingWindow;
    private RouterViewModel routerViewModel;
    private PPTViewModel pptViewModel;
    private LayoutPptMenuBinding pptMenuBinding;

    private final OnLoadingCompleteListener loadingListener = new OnLoadingCompleteListener() {
        @Override
        public void onLoadingSteps(int step, int totalStep) {
        }

        @Override
        public void onLoadingComplete(LiveRoom liveRoom) {
            container.removeView(loadingWindow.getView());
            routerViewModel.setLiveRoom(liveRoom);
            pptViewModel.subscribe();
            if (pptMenuBinding == null) {
                pptMenuBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_ppt_menu, container, true);
                pptMenuBinding.setLifecycleOwner(LiveRoomBaseActivity.this);
                pptMenuBinding.setPptviewmodel(pptViewModel);
            }
        }

        @Override
        public void onLoadingError(LPError error) {
            Toast.makeText(LiveRoomBaseActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        pptViewModel = new PPTViewModel(routerViewModel);
        loadingWindow = new LoadingWindow(this, false);
        container.addView(loadingWindow.getView());
        Uri data = getIntent().getData();
        String joinCode = data.getQueryParameter("join_code");
        if (joinCode != null) {
            loadingWindow.enterRoom(new LPJoinCodeEnterRoomModel(joinCode), loadingListener);
        } else {
            loadingWindow.enterRoom(null, data.toString(), loadingListener);
        }
    }

}
