/*
 * Configures AndroidAutoSize for the whole app: turns adaptation off for the splash, ad,
 * video-playback and live-room activities, ignores the system font scale, adapts by screen width,
 * installs AdaptScreenListener to set width and height per activity, and on tablets replaces the
 * design width with one computed from the current screen width.
 */
package com.nj.baijiayun.launch;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.live.ui.LiveRoomTripleActivity;
import com.baijiayun.live.ui.activity.LiveRoomBaseActivity;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.nj.baijiayun.BjyApp;
import com.nj.baijiayun.module_main.SplashActivity;
import com.nj.baijiayun.module_main.ui.AdActivity;
import com.nj.baijiayun.module_public.helper.videoplay.VideoProxyActivity;
import com.nj.baijiayun.sdk_player.ui.FullScreenVideoPlayActivity;

import me.jessyan.autosize.AutoSizeConfig;

import org.jay.launchstarter.d_2;

public class AutoSizeTask extends d_2 {

    @Override
    public void run() {
        // Each listed activity keeps the system density, so full-screen video and live-room
        // layouts are not rescaled.
        AutoSizeConfig.getInstance().getExternalAdaptManager()
                .addCancelAdaptOfActivity(FullScreenVideoPlayActivity.class)
                .addCancelAdaptOfActivity(SplashActivity.class)
                .addCancelAdaptOfActivity(AdActivity.class)
                .addCancelAdaptOfActivity(VideoProxyActivity.class)
                .addCancelAdaptOfActivity(PBRoomActivity.class)
                .addCancelAdaptOfActivity(VideoPlayActivity.class)
                .addCancelAdaptOfActivity(LiveRoomBaseActivity.class)
                .addCancelAdaptOfActivity(LiveRoomSingleActivity.class)
                .addCancelAdaptOfActivity(GroupClassActivity.class)
                .addCancelAdaptOfActivity(LiveRoomTripleActivity.class);

        // Excluding font scale keeps text size fixed whatever the user's system font setting is.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        AutoSizeConfig.getInstance().setLog(BjyApp.isDebug());
        AutoSizeConfig.getInstance().setBaseOnWidth(true);
        AutoSizeConfig.getInstance().setOnAdaptListener(new AdaptScreenListener(this));
        // On tablets the design width is derived from the screen width AutoSize currently holds
        // rather than left at its configured value.
        if (com.nj.baijiayun.basic.utils.ScreenUtils.isTablet(b())) {
            AutoSizeConfig.getInstance()
                    .setDesignWidthInDp(com.nj.baijiayun.basic.utils.ScreenUtils.calculateDesignWidth(AutoSizeConfig.getInstance().getScreenWidth()));
        }
    }

    @Override
    public boolean g() {
        return true;
    }
}
