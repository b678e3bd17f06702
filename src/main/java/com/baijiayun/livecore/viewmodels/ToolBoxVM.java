package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;

import io.reactivex.Observable;

/** The class tools the teacher shares with the room: the web page and the timer. */
public interface ToolBoxVM {
    /** Opens (status 1) or withdraws (status 0) the web page for everyone in the room. */
    void requestOpenWebPage(LPWebPageInfoModel model);

    /** The web page as last heard from the room, or null. */
    LPWebPageInfoModel getWebPageInfo();

    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();

    void requestTimerStart(LPTimerModel model);

    void requestTimerRevoke();

    Observable<LPTimerModel> getObservableOfTimerStart();

    Observable<LPTimerModel> getObservableOfTimerRevoke();

    /** Tells the room that the tool is gone from the teacher's screen. */
    void requestComponentDestroy(LPConstants.ComponentType type);
}
