/*
 * Declares the two sides of the status bar: the presenter handles exit, help and settings and can
 * drop its subscriptions, while the view shows the class name, the time text, a reset state and
 * network loss and bitrate per direction.
 */
package com.baijiayun.groupclassui.window.status;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.BaseView;
import com.baijiayun.livecore.context.LPConstants;

public interface StatusBarContract {

    interface Presenter extends BasePresenter {

        void exit();

        void help();

        void setting();

        void unSubscribe();

    }

    interface View extends BaseView<Presenter> {
        void showClassName(String name);

        void showClassTime(String time);

        void showResetStatusBarText();

        /**
         * The presenter passes -1 as the loss rate when no statistics arrived during its last
         * five-second check.
         */
        void showDownLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality netQuality);

        void showUpLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality netQuality);

        void showDownLinkBitrate(double videoBitrate,double audioBitrate);

        void showUpLinkBitrate(double videoBitrate,double audioBitrate);
    }
}
