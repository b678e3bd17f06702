/*
 * Wraps the room server's tool messages. Each request method stamps the current user's id into the
 * payload and sends it, and each getter returns the server's typed stream for the matching
 * broadcast. Only the constructor keeps state: it subscribes once to "webpage" so that
 * getWebPageInfo can answer without any subscriber.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * The class's tools over the room server: each request goes round the room ("webpage", "timer_start",
 * "timer_revoke", "component_destroy", "roll_call") with the sender's id, so that a teacher can tell
 * his own from another's; the last shared web page is kept.
 */
public class LPToolBoxViewModel extends LPBaseViewModel implements ToolBoxVM {
    /**
     * volatile because the server callback writes it and any thread reads it; null until the first
     * "webpage" message arrives.
     */
    private volatile LPWebPageInfoModel webPageInfo;

    public LPToolBoxViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        compositeDisposable.add(getObservableOfWebPageInfo().subscribe(info -> webPageInfo = info));
    }

    private String myId() {
        return getLPSDKContext().getCurrentUser().userId;
    }

    @Override
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        // A new typed stream on each call; the constructor's subscription is separate from any
        // caller's.
        return getLPSDKContext().getRoomServer().observableOf("webpage", LPWebPageInfoModel.class);
    }

    @Override
    public LPWebPageInfoModel getWebPageInfo() {
        return webPageInfo;
    }

    @Override
    public void requestOpenWebPage(LPWebPageInfoModel infoModel) {
        // The caller's model is changed in place before it is serialized.
        infoModel.userId = myId();
        getLPSDKContext().getRoomServer().send("webpage_req", LPJsonUtils.toJsonObject((Object) infoModel));
    }

    @Override
    public Observable<LPTimerModel> getObservableOfTimerStart() {
        return getLPSDKContext().getRoomServer().observableOf("timer_start", LPTimerModel.class);
    }

    @Override
    public Observable<LPTimerModel> getObservableOfTimerRevoke() {
        return getLPSDKContext().getRoomServer().observableOf("timer_revoke", LPTimerModel.class);
    }

    @Override
    public void requestTimerStart(LPTimerModel timerModel) {
        timerModel.userId = myId();
        getLPSDKContext().getRoomServer().send("timer_start_req", LPJsonUtils.toJsonObject((Object) timerModel));
    }

    @Override
    public void requestTimerRevoke() {
        // A revoke carries nothing but the sender's id.
        LPTimerModel timerModel = new LPTimerModel();
        timerModel.userId = myId();
        getLPSDKContext().getRoomServer().send("timer_revoke_req", LPJsonUtils.toJsonObject((Object) timerModel));
    }

    @Override
    public void requestComponentDestroy(LPConstants.ComponentType type) {
        JsonObject request = new JsonObject();
        // The component is named by its enum constant's name.
        request.addProperty("key", type.name());
        request.addProperty("user_id", myId());
        getLPSDKContext().getRoomServer().send("component_destroy_req", request);
    }

    @Override
    public void startRollCall(int seconds) {
        JsonObject request = new JsonObject();
        request.addProperty("duration", seconds);
        request.addProperty("user_id", myId());
        getLPSDKContext().getRoomServer().send("roll_call_req", request);
    }
}
