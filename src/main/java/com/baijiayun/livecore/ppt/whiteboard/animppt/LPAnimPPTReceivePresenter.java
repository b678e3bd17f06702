/*
 * Keeps the room-server state that the animated-PPT page needs and relays room messages to it.
 * start subscribes to the room's server-message stream. A filter caches user_active_res and
 * doc_all_res, keeps docAllModel's document list and whiteboard page ids in step with add and
 * delete messages, and drops messages for other documents. What passes is wrapped as "rs_receive"
 * and sent to the view's JS on the main thread, and page_change also updates the model's current
 * position. A second subscription forwards H5 play-mode changes for the bound document;
 * LPAnimPPTPresenter reads the cache and model through getCache and getDocAllModel to answer the
 * page's requests.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPH5DocPlayModeModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LPAnimPPTReceivePresenter {
    private CompositeDisposable compositeDisposable;

    private LiveRoomImpl liveRoom;
    private LPAnimPPTContract.View view;
    /**
     * Holds the latest raw JSON per message type, keyed "user_active_res" and "doc_all_res".
     */
    private ConcurrentHashMap<String, String> cache;

    private WhiteboardView.DocPageInfo docPageInfo;

    /**
     * When non-empty, limits doc_all_res, doc_add, doc_del and page_change handling to this
     * document; null or empty means no filtering.
     */
    private String docId;

    /**
     * Starts empty with message type doc_all_res so it can be serialized as a reply before any
     * server message arrives; an incoming doc_all_res replaces it wholesale, and setDocId replaces
     * its document list and position.
     */
    private LPResRoomDocAllModel docAllModel = new LPResRoomDocAllModel();

    public LPAnimPPTReceivePresenter(LiveRoom liveRoom) {
        this.liveRoom = (LiveRoomImpl) liveRoom;
        this.cache = new ConcurrentHashMap<>();
        docAllModel.docList = new ArrayList<>();
        docAllModel.messageType = "doc_all_res";
    }

    private void subscribeObservables() {
        // The filter runs before observeOn, so its cache and model updates happen on the thread
        // that emits room messages, while the JS call happens on the main thread.
        compositeDisposable.add(
                liveRoom.getObservableOfRoomServerMessage()
                        .filter(msg -> {
                            // 缓存部分消息，并过滤掉不需要转发给 js 的消息
                            JsonObject jsonObject = LPJsonUtils.toJsonObject(msg);
                            // Every message is expected to carry message_type; one without it
                            // throws here.
                            String messageType = jsonObject.get("message_type").getAsString();
                            switch (messageType) {
                                case "user_active_res":
                                    cache.put("user_active_res", msg);
                                    // Cached for LPAnimPPTPresenter to answer user_active_req, but
                                    // not pushed to JS.
                                    return false;
                                case "doc_all_res":
                                    if(!TextUtils.isEmpty(this.docId)) {
                                        if(!docId.equals(jsonObject.get("doc_id").getAsString())) {
                                            return false;
                                        }
                                    }
                                    cache.put("doc_all_res", msg);
                                    // The whole model is replaced, so a preview reset or
                                    // page_change values stored on the old object are lost.
                                    docAllModel = LPJsonUtils.parseString(msg, LPResRoomDocAllModel.class);
                                    return false;
                                case "doc_add":
                                    LPResRoomDocAddModel docAddModel = LPJsonUtils.parseString(msg, LPResRoomDocAddModel.class);
                                    if(!TextUtils.isEmpty(this.docId)) {
                                        if(!this.docId.equals(docAddModel.doc.id)) {
                                            return false;
                                        }
                                    }

                                    if (docAddModel != null) {
                                        docAllModel.docList.add(docAddModel.doc);
                                    }
                                    // Document additions and deletions pass through so JS also
                                    // receives them.
                                    return true;
                                case "doc_del":
                                    LPResRoomDocDelModel docDelModel = LPJsonUtils.parseString(msg, LPResRoomDocDelModel.class);
                                    if(!TextUtils.isEmpty(this.docId)) {
                                        if(!this.docId.equals(docDelModel.docId)) {
                                            return false;
                                        }
                                    }
                                    for (LPDocumentModel doc : docAllModel.docList) {
                                        if(doc.id != null && doc.id.equals(docDelModel.docId)) {
                                            // The removal during iteration is followed at once by
                                            // break, so the iterator is not advanced after the
                                            // change.
                                            docAllModel.docList.remove(doc);
                                            break;
                                        }
                                    }
                                    return true;
                                case "user_update":
                                case "user_count_change":
                                    // User updates and user counts are never forwarded to the
                                    // page.
                                    return false;
                                case "page_change":
                                    if(!TextUtils.isEmpty(this.docId)) {
                                        if(!this.docId.equals(jsonObject.get("doc_id").getAsString())) {
                                            return false;
                                        }
                                    }
                                    // Falls through to return true, so a matching page_change
                                    // reaches the subscriber.
                                    break;
                                case "page_add":
                                    // Page ids are only tracked for the whiteboard document "0";
                                    // the loop stops at the first document whose id is not "0".
                                    for(LPDocumentModel lpDocumentModel : docAllModel.docList) {
                                        if(!"0".equals(lpDocumentModel.id)) {
                                            break;
                                        }
                                        int[] ids = lpDocumentModel.pageInfoModel.pageIds;
                                        if(ids != null) {
                                            // Appends by copying into an array one longer; for
                                            // example {1,2} plus page_id 3 becomes {1,2,3}.
                                            int[] anIds = new int[ids.length + 1];
                                            System.arraycopy(ids, 0, anIds, 0, ids.length);
                                            anIds[anIds.length - 1] = jsonObject.get("page_id").getAsInt();
                                            lpDocumentModel.pageInfoModel.pageIds = anIds;
                                        } else {
                                            lpDocumentModel.pageInfoModel.pageIds = new int[]{jsonObject.get("page_id").getAsInt()};
                                        }
                                    }
                                    break;
                                case "page_del":
                                    int pageID = jsonObject.get("page_id").getAsInt();
                                    for(LPDocumentModel lpDocumentModel : docAllModel.docList) {
                                        if(!"0".equals(lpDocumentModel.id)) {
                                            break;
                                        }
                                        int[] ids = lpDocumentModel.pageInfoModel.pageIds;
                                        if(ids != null && ids.length >= 1) {
                                            // Copies every id except the deleted one into an array
                                            // one shorter; for example {3,5,7} with page_id 5
                                            // gives {3,7}.
                                            int[] anIds = new int[ids.length - 1];
                                            // 去掉被删除的页
                                            int index = 0;
                                            for (int i = 0; i < ids.length && index < anIds.length; i++) {
                                                if(ids[i] != pageID) {
                                                    anIds[index++] = ids[i];
                                                }
                                            }
                                            lpDocumentModel.pageInfoModel.pageIds = anIds;
                                        }
                                    }
                                    break;
                            }
                            // Message types not named above pass through unchanged.
                            return true;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            LPAnimPPTJSWrapperModel jsWrapperModel = new LPAnimPPTJSWrapperModel();
                            try {
                                jsWrapperModel.name = "rs_receive";
                                jsWrapperModel.data = LPJsonUtils.toJsonObject(msg);

                                /*
                                 * 处理 page_change 缓存问题
                                 * */
                                JsonObject jsonObject = LPJsonUtils.toJsonObject(msg);
                                // Unlike the filter, this tolerates a missing message_type by
                                // using an empty string.
                                String type = jsonObject.has("message_type") ? jsonObject.get("message_type").getAsString() : "";
                                if ("page_change".equals(type)) {
                                    if (jsonObject.has("page")) {
                                        // Keeping page, doc_id and step current means a later
                                        // doc_all_req reply opens the page where the room
                                        // currently is.
                                        docAllModel.page = jsonObject.get("page").getAsInt();
                                    }
                                    if (jsonObject.has("doc_id")) {
                                        docAllModel.docId = jsonObject.get("doc_id").getAsString();
                                    }
                                    if (jsonObject.has("step")) {
                                        docAllModel.step = jsonObject.get("step").getAsInt();
                                    }
                                    if ("0".equals(docAllModel.docId)) {
                                        if (jsonObject.has("page_id")) {
                                            // pageId is only updated while the current document is
                                            // the whiteboard "0".
                                            docAllModel.pageId = jsonObject.get("page_id").getAsInt();
                                        }
                                    }
                                    if(jsonObject.has("is_fake")) {
                                        // A page_change carrying is_fake updates the model above
                                        // but is not sent to JS.
                                        return;
                                    }
                                }

                                // Messages that arrive while no view is set are dropped.
                                if(view != null) {
                                    view.callJS(LPJsonUtils.toString(jsWrapperModel), false); // rs_receive
                                }

                            } catch (Exception e) {

                            }
                        })
        );
        compositeDisposable.add(liveRoom.getObservableOfH5PlayModeChange()
                .filter(lpMessageH5PlayModelChanged -> lpMessageH5PlayModelChanged.getPlayModeModels() != null)
                .filter(lpMessageH5PlayModelChanged -> {
                    List<LPH5DocPlayModeModel> models = lpMessageH5PlayModelChanged.getPlayModeModels();
                    for (LPH5DocPlayModeModel m : models) {
                        // Only play-mode lists with an entry for the bound docId pass; with docId
                        // null, TextUtils.equals matches only entries whose doc id is also null.
                        if (TextUtils.equals(m.getDocId(), docId)) {
                            return true;
                        }
                    }
                    return false;
                }).map(lpMessageH5PlayModelChanged -> LPJsonUtils.toJsonObject(lpMessageH5PlayModelChanged).toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (view != null) {
                        LPJsonModel jsonModel = new LPJsonModel();
                        jsonModel.data = LPJsonUtils.toJsonObject(s);
                        view.onH5DataChange(jsonModel);
                    }
                }));
    }

    /**
     * Copies the whiteboard's url and urlPrefix into each document "0" in the list; does nothing
     * until setWhiteboardPageInfo has supplied page info.
     */
    void convertPageInfo(List<LPDocumentModel> docList) {
        if(this.docPageInfo == null) {
            return;
        }
        for(LPDocumentModel lpDocumentModel : docList) {
            if("0".equals(lpDocumentModel.getDocId())) {
                lpDocumentModel.pageInfoModel.url = this.docPageInfo.url;
                lpDocumentModel.pageInfoModel.urlPrefix = this.docPageInfo.urlPrefix;
            }
        }
    }

    public ConcurrentHashMap<String, String> getCache() {
        return cache;
    }

    public LPResRoomDocAllModel getDocAllModel() {
        return docAllModel;
    }

    public void onDestroy() {
        // Subscriptions are disposed first, so no later stream callback runs once the cache and
        // model are nulled.
        stop();
        this.cache.clear();
        this.cache = null;
        // After this, getDocAllModel returns null, and setDocId returns early because liveRoom is
        // null.
        this.docAllModel = null;
        this.liveRoom = null;
        this.view = null;
    }

    /**
     * 设置doc对all_doc 过滤
     */
    public void setDocId(@NonNull String docId) {
        if(this.liveRoom == null) {
            return;
        }

        // The filter id is stored even when no matching document is found below, so filtering
        // applies while the model keeps its previous contents.
        this.docId = docId;

        // Collects the room's documents whose id equals docId.
        List<LPDocumentModel> list = new ArrayList<>();
        for(LPDocumentModel document : liveRoom.getDocListVM().getDocumentList()) {
            if(docId.equals(document.id)) {
                list.add(document);
            }
        }
        if(list.isEmpty()) {
            return;
        }

        docAllModel.docList = list;

        // docId "0" is the blank whiteboard, whose position comes from the room's initial
        // page-change model rather than from a document entry.
        if(TextUtils.isEmpty(docId) || "0".equals(docId)) { // 空白页id是0
            LPResRoomPageChangeModel initPageModel = liveRoom.getDocListVM().getInitPageModel();
            docAllModel.docId = initPageModel.docId;
            docAllModel.page = initPageModel.page;
            docAllModel.step = initPageModel.step;
        } else {
            docAllModel.docId = docId;
            LPDocumentModel doc = liveRoom.getDocListVM().getDocument(docId);
            // A missing document or missing extra data falls back to page 0 and step 0.
            docAllModel.page = doc != null && doc.extraModel != null ? doc.extraModel.page : 0;
            docAllModel.step = doc == null || doc.extraModel == null ? 0 : doc.extraModel.step;
        }

        docAllModel.messageType = "doc_all_res";
        String docAllCache = LPJsonUtils.toString(docAllModel);
        // Seeds the cache so doc_all_res state exists before the server sends one.
        cache.put("doc_all_res", docAllCache);
    }

    public void setView(LPAnimPPTContract.View view) {
        this.view = view;
    }

    public void setWhiteboardPageInfo(WhiteboardView.DocPageInfo info) {
        this.docPageInfo = info;
    }

    public void start() {
        // Calling start again while running does nothing, so subscriptions are not doubled; after
        // stop it subscribes afresh.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            subscribeObservables();
        }
    }

    public void stop() {
        if (compositeDisposable != null) {
            // Disposing ends both subscriptions, and nulling the field lets a later start
            // resubscribe.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }
}
