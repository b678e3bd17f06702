/*
 * Each classroom tool is started or ended with a request method and watched through an observable.
 * The shared web page also has a plain getter for the last page shared, which needs no
 * subscription.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;

import io.reactivex.Observable;

/**
 * The class's tools: the shared web page, the countdown timer, closing a tool's window for
 * everyone, and the roll call.
 */
public interface ToolBoxVM {
    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();

    /** The web page last shared with the room, or null. */
    LPWebPageInfoModel getWebPageInfo();

    void requestOpenWebPage(LPWebPageInfoModel infoModel);

    Observable<LPTimerModel> getObservableOfTimerStart();

    Observable<LPTimerModel> getObservableOfTimerRevoke();

    void requestTimerStart(LPTimerModel timerModel);

    void requestTimerRevoke();

    void requestComponentDestroy(LPConstants.ComponentType type);

    /** Starts a roll call that students answer within the seconds given. */
    void startRollCall(int seconds);
}
