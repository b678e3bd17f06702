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
 * The web page and the timer over the room server: "web_page_info", "timer_start", "timer_revoke"
 * and "component_destroy" requests, which the room hears under their plain names. The timers carry
 * their sender's id.
 */
public class LPToolBoxViewModel extends LPBaseViewModel implements ToolBoxVM {
    private volatile LPWebPageInfoModel webPageInfo;

    public LPToolBoxViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        compositeDisposable.add(getObservableOfWebPageInfo().subscribe(model -> webPageInfo = model));
    }

    private Observable<JsonObject> messagesOf(String messageType) {
        return getLPSDKContext().getRoomServer().getObservableOfMessage()
                .map(LPJsonUtils::toJsonObject)
                .filter(message -> message.has("message_type")
                        && messageType.equals(message.get("message_type").getAsString()));
    }

    @Override
    public void requestOpenWebPage(LPWebPageInfoModel model) {
        getLPSDKContext().getRoomServer().send("web_page_info_req", LPJsonUtils.toJsonObject(model));
    }

    @Override
    public LPWebPageInfoModel getWebPageInfo() {
        return webPageInfo;
    }

    @Override
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return messagesOf("web_page_info").map(message -> LPJsonUtils.parseJsonObject(message, LPWebPageInfoModel.class));
    }

    @Override
    public void requestTimerStart(LPTimerModel model) {
        model.userId = getLPSDKContext().getCurrentUser().getUserId();
        getLPSDKContext().getRoomServer().send("timer_start_req", LPJsonUtils.toJsonObject(model));
    }

    @Override
    public void requestTimerRevoke() {
        LPTimerModel model = new LPTimerModel();
        model.userId = getLPSDKContext().getCurrentUser().getUserId();
        getLPSDKContext().getRoomServer().send("timer_revoke_req", LPJsonUtils.toJsonObject(model));
    }

    @Override
    public Observable<LPTimerModel> getObservableOfTimerStart() {
        return messagesOf("timer_start").map(message -> LPJsonUtils.parseJsonObject(message, LPTimerModel.class));
    }

    @Override
    public Observable<LPTimerModel> getObservableOfTimerRevoke() {
        return messagesOf("timer_revoke").map(message -> LPJsonUtils.parseJsonObject(message, LPTimerModel.class));
    }

    @Override
    public void requestComponentDestroy(LPConstants.ComponentType type) {
        JsonObject message = new JsonObject();
        message.addProperty("component", type.name());
        getLPSDKContext().getRoomServer().send("component_destroy_req", message);
    }
}
