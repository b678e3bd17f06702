/*
 * Bridges the animated-PPT web page and the live room. onJSCallBack parses each JSON message the
 * page sends and routes display events (size, page change, page count, records request) to the
 * view. It answers the page's server-info, login, user-active and document-list requests by
 * calling back into JS with an "ms_receive" or "rs_receive" wrapper. The data for those answers
 * comes from the live room and from the receive presenter set with setPPTPresenter, whose cache
 * and document model this class reads and, in preview, changes. In preview mode, set with
 * setPreviewDoc, document state is rewound to the start and other room requests are not forwarded.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTBaseModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.google.gson.JsonElement;

import org.json.JSONObject;

public class LPAnimPPTPresenter implements LPAnimPPTContract.Presenter {
    private final String TAG = LPAnimPPTPresenter.class.getSimpleName();

    private LPAnimPPTContract.View view;
    private LiveRoomImpl liveRoom;

    private LPAnimPPTReceivePresenter pptReceivePresenter;

    private boolean isPreview;

    /**
     * The room is cast to LiveRoomImpl because server info, the login model, the doc-list view
     * model and sendJSCommonRoomRequest are read from it; passing another LiveRoom implementation
     * throws ClassCastException here.
     */
    LPAnimPPTPresenter(LPAnimPPTContract.View view, LiveRoom liveRoom) {
        this.view = view;
        this.liveRoom = (LiveRoomImpl) liveRoom;
    }

    @Override
    public void destroy() {
        this.pptReceivePresenter = null;
        this.liveRoom = null;
        this.view = null;
    }

    @Override
    public void onJSCallBack(String json) {
        try {
            // A "log" message is only logged and taken as the signal that the page has connected;
            // it is handled before the generic parse, so its data need not carry the fields read
            // below.
            if ("log".equals(new JSONObject(json).getString("name"))) {
                LPLogger.d("AnimPPT", json);
                view.onClassRoomConnect();
                return;
            }
            LPAnimPPTBaseModel baseModel = LPJsonUtils.parseString(json, LPAnimPPTBaseModel.class);

            JsonElement useRelativePageJsonEle = baseModel.data.get("use_relative_page");
            // The flag is true only when use_relative_page is present and equals 1; for example
            // {"use_relative_page":0} or a missing key gives false. A required key that is missing
            // in a later get(...).getAs... call throws and ends in the catch, dropping the
            // message.
            boolean useRelativePage = useRelativePageJsonEle != null && baseModel.data.get("use_relative_page").getAsInt() == 1;

            // 跟 js 通信
            switch (baseModel.name) {
                case "size_change":
                    view.onPageSize(
                            baseModel.data.get("width").getAsInt(),
                            baseModel.data.get("height").getAsInt(),
                            useRelativePage);
                    break;
                case "page_change_start":
                    view.onPageChangeStart(baseModel.data.get("is_step_change").getAsBoolean());
                    break;
                case "page_change_end":
                    LPAnimPPTPageChangeEndModel model = LPJsonUtils.parseJsonObject(baseModel.data, LPAnimPPTPageChangeEndModel.class);
                    view.onPageChangeFinish(model);
                    break;
                case "ms_send":
                    // Only server_info_req is answered; other ms_send message types are ignored.
                    if ("server_info_req".equals(baseModel.data.get("message_type").getAsString())) {
                        LPAnimPPTJSWrapperModel msSendWrapModel = new LPAnimPPTJSWrapperModel();
                        msSendWrapModel.name = "ms_receive";
                        msSendWrapModel.data = LPJsonUtils.toJsonObject(liveRoom.getServerInfo());
                        view.callJS(LPJsonUtils.toString(msSendWrapModel), false);
                    }
                    break;
                case "rs_send":
                    String msgType = baseModel.data.get("message_type").getAsString();
                    if ("login_req".equals(msgType)) {
                        LPAnimPPTJSWrapperModel rsLoginWrapperModel = new LPAnimPPTJSWrapperModel();
                        rsLoginWrapperModel.name = "rs_receive";
                        rsLoginWrapperModel.data = LPJsonUtils.toJsonObject(liveRoom.getRoomLoginModel());
                        view.callJS(LPJsonUtils.toString(rsLoginWrapperModel), false);
                    } else if ("user_active_req".equals(msgType)) {
                        // Without a receive presenter there is no cached user_active_res to reply
                        // with, so the request is left unanswered.
                        if (pptReceivePresenter == null) {
                            return;
                        }
                        LPAnimPPTJSWrapperModel rsActiveWrapperModel = new LPAnimPPTJSWrapperModel();
                        rsActiveWrapperModel.name = "rs_receive";
                        rsActiveWrapperModel.data = LPJsonUtils.toJsonObject(pptReceivePresenter.getCache().get("user_active_res"));
                        view.callJS(LPJsonUtils.toString(rsActiveWrapperModel), false);
                    } else if ("doc_all_req".equals(msgType)) {
                        if (pptReceivePresenter == null) {
                            return;
                        }
                        LPAnimPPTJSWrapperModel rsDocAllModel = new LPAnimPPTJSWrapperModel();
                        rsDocAllModel.name = "rs_receive";
                        // Fills the whiteboard page URL into document "0" before the list is
                        // serialized.
                        pptReceivePresenter.convertPageInfo(pptReceivePresenter.getDocAllModel().docList);
                        // 预览时从第一页开始
                        if (isPreview) {
                            // This is the receive presenter's own model, so the reset to page 0,
                            // step 0 also changes what it holds for later replies.
                            LPResRoomDocAllModel docAllModel = pptReceivePresenter.getDocAllModel();
                            docAllModel.page = 0; // 从第一页开始
                            docAllModel.step = 0;
                            for (LPDocumentModel m : docAllModel.docList) { // 给每个文档设置从第一页开始
                                m.extraModel.page = 0;
                                m.extraModel.step = 0;
                            }
                        }

                        rsDocAllModel.data = LPJsonUtils.toJsonObject(pptReceivePresenter.getDocAllModel());
                        view.callJS(LPJsonUtils.toString(rsDocAllModel), false);
                        // The view is signalled only after the document list has been sent to JS.
                        view.onClassRoomReceiveData();
                    } else if (isPreview) { // 预览时不转发其余请求
                        return;
                    } else if ("page_change_trigger".equals(msgType)  // 有没有权限，false情况下不允许触发此操作
                            && !liveRoom.getDocListVM().isEnableChangePPTPage()) {
                        AliYunLogHelper.getInstance().addDebugLog("动态ppt转发page_change_trigger, 但是没有权限，拒绝转发。");
                        return;
                    } else {
                        // The raw data object is forwarded unchanged to the room server.
                        liveRoom.sendJSCommonRoomRequest(baseModel.data.toString());
                    }
                    break;
                case "page_count_change":
                    String docId = baseModel.data.get("doc_id").getAsString();
                    int count = baseModel.data.get("page_count").getAsInt();
                    view.onPageCountChange(docId, count);
                    break;
                case "max_page_change":
                    // Accepted without any action, the same as unknown names in default.
                    break;
                case "h5_records_all_req":
                    view.onRecordsAllReq();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Parse errors and missing fields end here; the message is dropped after the stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSize(int width, int height) {
    }

    @Override
    public void setPPTPresenter(LPAnimPPTReceivePresenter pptPresenter) {
        // Must be set before the page sends user_active_req or doc_all_req, or those requests get
        // no reply.
        this.pptReceivePresenter = pptPresenter;
    }

    @Override
    public void setPreviewDoc(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public void start() {
        subscribeObservables();
    }

    private void subscribeObservables() {
    }
}
