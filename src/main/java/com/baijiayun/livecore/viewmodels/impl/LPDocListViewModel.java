/*
 * Mirrors the room's document list from room-server messages and flattens it into one entry per
 * page, republishing that flat list whenever the full list arrives, a document is added or
 * deleted, or an H5 page count changes. A page position is an absolute index into this flat list,
 * found by walking getDocList, so the same doc and page can map to a different index once earlier
 * documents change. Requests that change the room are sent as "<type>_req" messages, and the local
 * lists change only when the matching room message comes in. Student permission lists are kept in
 * BehaviorSubjects and replaced whole on each message. Homework listing is paged over the web API,
 * with separate page counters for the plain list and for search results, and file calls can be
 * tagged by file path so they can be cancelled by file.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentImageModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadHomeworkUserModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.livecore.models.file.homework.LPUploadHomeworkModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPAllowUploadHomeworkModel;
import com.baijiayun.livecore.models.roomresponse.LPRemarkInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's documents as the PPT pager shows them, one DocModel a page, and the records of how
 * their page images loaded. Documents are added and deleted through the room server ("doc_add",
 * "doc_del"), which also gives the whole list ("doc_all_res"), page changes and the students
 * allowed to turn pages, share their screen or use an extra camera (lists of user numbers); files,
 * homework and images go through the live API. Only teachers and assistants change what the room
 * sees (error -13), but a student with PPT authorisation may add documents.
 */
public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {
    /**
     * Id of the blank board's document; it is used when doc_all_res names no current document, and
     * getDocList expands this document by its pageIds.
     */
    private static final String BOARD_ID = "0";
    /**
     * Code of every permission error returned by permissionError.
     */
    private static final int ERROR_PERMISSION = -13;
    /**
     * Shared by deleteDocument for an unknown id and by onRequestError for any failed web request,
     * so the code alone does not tell the two apart.
     */
    private static final int ERROR_NO_DOCUMENT = -1;
    /**
     * Sent with every homework list request; one successful request moves the matching page
     * counter forward by one.
     */
    private static final int HOMEWORK_PAGE_SIZE = 20;

    /**
     * Collections.synchronizedList locks single calls but not iteration, so every loop over this
     * list holds its lock, and replacing the list happens under one lock as well.
     */
    private final List<LPDocumentModel> documentList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled in place from each doc_all_res, so callers holding this object see later values.
     */
    private final LPResRoomPageChangeModel initPageModel = new LPResRoomPageChangeModel();
    /**
     * Plain list with no lock and no duplicate check; it grows by one url on each
     * addPPTLoadFailedRecord.
     */
    private final List<String> pptLoadFailedRecords = new ArrayList<>();
    /**
     * PublishSubjects keep nothing, so a subscriber only sees events sent after it subscribes; the
     * current state has to be read through the getters.
     */
    private final PublishSubject<List<DocModel>> docListChanged = PublishSubject.create();
    private final PublishSubject<LPDocumentModel> docAdd = PublishSubject.create();
    private final PublishSubject<String> docDelete = PublishSubject.create();
    private final PublishSubject<LPResRoomDocAllModel> docAll = PublishSubject.create();
    private final PublishSubject<Integer> docPageIndex = PublishSubject.create();
    private final PublishSubject<LPAllowUploadHomeworkModel> allowUploadHomeworkChange = PublishSubject.create();
    private final PublishSubject<LPResHomeworkAllModel> homeworkListChanged = PublishSubject.create();
    private final PublishSubject<LPResHomeworkAllModel> homeworkSearchChanged = PublishSubject.create();
    private final PublishSubject<Boolean> homeworkSupport = PublishSubject.create();
    /**
     * Seeded with an empty list, so getValue gives a list before the first student_ext_camera
     * message, and new subscribers get the latest list at once.
     */
    private final BehaviorSubject<List<String>> studentExtCamera = BehaviorSubject.createDefault(new ArrayList<>());
    private final BehaviorSubject<List<String>> studentPPTAuth = BehaviorSubject.createDefault(new ArrayList<>());
    private final BehaviorSubject<List<String>> studentScreenShare = BehaviorSubject.createDefault(new ArrayList<>());
    /**
     * Holds the page_id of the latest page_add message.
     */
    private final LPKVOSubject<Integer> whiteboardAdd = new LPKVOSubject<>();
    private final LPKVOSubject<Integer> whiteboardDelete = new LPKVOSubject<>();
    /**
     * Pages accumulate in this one object, which is changed in place and sent again after each
     * load.
     */
    private LPResHomeworkAllModel homeworkList = new LPResHomeworkAllModel();
    private LPResHomeworkAllModel homeworkSearchList = new LPResHomeworkAllModel();
    /**
     * Number of the last page loaded; 0 means none yet, and the next request asks for this number
     * plus one.
     */
    private int homeworkPage;
    private int homeworkSearchPage;
    /**
     * Null until the first homework_allow_upload message arrives.
     */
    private LPAllowUploadHomeworkModel allowUploadHomework;
    /**
     * Set from outside; getDocList gives its url to every board page, and null gives board pages a
     * null url.
     */
    private WhiteboardView.DocPageInfo whiteboardPageInfo;
    /**
     * Absolute index of the room's current page, or -1 when its document was not in the list.
     */
    private int pageIndex;
    private String currentCDNUrl;

    /** One page of a document; the blank board is document "0", its pages told by pageId. */
    public static class DocModel {
        /**
         * For pages of other documents pageId stays 0, and index is the page's position in the
         * whole flat list.
         */
        public String docId;
        public int index;
        public int pageId;
        public String url;
    }

    /**
     * Each room-server subscription is kept in compositeDisposable together with the web requests
     * made later.
     */
    public LPDocListViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        LPRoomServer roomServer = sdkContext.getRoomServer();
        compositeDisposable.add(roomServer.observableOf("doc_all_res", LPResRoomDocAllModel.class)
                .filter(all -> all.docList != null)
                .subscribe(all -> {
                    // Clearing and refilling under one lock keeps getDocList from seeing a
                    // half-replaced list.
                    synchronized (documentList) {
                        documentList.clear();
                        documentList.addAll(all.docList);
                    }
                    // An empty or missing docId means the room shows the blank board.
                    initPageModel.docId = TextUtils.isEmpty(all.docId) ? BOARD_ID : all.docId;
                    initPageModel.page = all.page;
                    initPageModel.step = all.step;
                    // Computed after the list is replaced, so the index counts pages of the new
                    // list. Example: a board with pageIds [5, 7] and a three-page document "a"
                    // give pages 0 to 4 with "a" starting at 2, so doc "a" page 1 is index 3.
                    pageIndex = getAbsolutePageIndex(initPageModel.docId, all.page);
                    // docAll is sent before docListChanged, so its subscribers see the full answer
                    // before the rebuilt page list.
                    docAll.onNext(all);
                    docListChanged.onNext(getDocList());
                }));
        compositeDisposable.add(roomServer.observableOf("doc_add", LPResRoomDocAddModel.class)
                .filter(add -> add.doc != null && getDocument(add.doc.id) == null)
                .subscribe(add -> {
                    // New documents go to the end, so absolute indexes of pages already in the
                    // list stay the same.
                    documentList.add(add.doc);
                    docAdd.onNext(add.doc);
                    docListChanged.onNext(getDocList());
                }));
        compositeDisposable.add(roomServer.observableOf("doc_del", LPResRoomDocDelModel.class)
                .subscribe(del -> {
                    // removeIf reports whether anything was removed, so a doc_del for an unknown
                    // id sends no events.
                    if (documentList.removeIf(document -> document.id.equals(del.docId))) {
                        docDelete.onNext(del.docId);
                        docListChanged.onNext(getDocList());
                    }
                }));
        compositeDisposable.add(roomServer.observableOf("page_change", LPResRoomPageChangeModel.class)
                .subscribe(change -> {
                    // Gives -1 when the document is not in the list, and that -1 is sent as well.
                    pageIndex = getAbsolutePageIndex(change.docId, change.page);
                    docPageIndex.onNext(pageIndex);
                }));
        compositeDisposable.add(roomServer.observableOf("homework_allow_upload", LPAllowUploadHomeworkModel.class)
                .subscribe(allow -> {
                    allowUploadHomework = allow;
                    allowUploadHomeworkChange.onNext(allow);
                }));
        // Each of the three lists is replaced whole by its own message type.
        subscribeStudentList(roomServer, "student_ppt_auth", studentPPTAuth);
        subscribeStudentList(roomServer, "student_screen_share", studentScreenShare);
        subscribeStudentList(roomServer, "student_ext_camera", studentExtCamera);
        // page_add and page_del carry the board page id as "page_id".
        compositeDisposable.add(roomServer.observableOf("page_add", JsonObject.class)
                .subscribe(add -> whiteboardAdd.setParameter(add.get("page_id").getAsInt())));
        compositeDisposable.add(roomServer.observableOf("page_del", JsonObject.class)
                .subscribe(del -> whiteboardDelete.setParameter(del.get("page_id").getAsInt())));
    }

    /** Each message of the type carries the whole "list" of students' numbers. */
    private void subscribeStudentList(LPRoomServer roomServer, String messageType, BehaviorSubject<List<String>> subject) {
        // The message holds the whole current "list", so the subject's value is replaced rather
        // than merged.
        compositeDisposable.add(roomServer.observableOf(messageType, JsonObject.class)
                .subscribe(message -> subject.onNext(LPJsonUtils.gson.<List<String>>fromJson(message.get("list"),
                        new TypeToken<List<String>>() {
                        }.getType()))));
    }

    private static <T> Flowable<T> flowable(PublishSubject<T> subject) {
        // BUFFER queues every event for a slow subscriber without bound instead of dropping any.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    private LPError permissionError() {
        return new LPError(ERROR_PERMISSION, getLPSDKContext().getContext().getResources()
                .getString(R.string.lp_override_role_teacher_or_assistant_has_permission));
    }

    /** Adds the number to the list or takes it out, and sends the whole list as the type. */
    private LPError requestStudentListChange(String messageType, BehaviorSubject<List<String>> subject, boolean isAuth,
                                             String number) {
        // Only teachers and assistants may change these lists; a student's request returns the
        // error and sends nothing.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return permissionError();
        }
        // Works on a copy and does not set the subject itself; the subject changes only when the
        // server's broadcast comes back. Removing first means an added number appears once, at the
        // end: with [a, b], adding a gives [b, a], and taking a out gives [b].
        List<String> list = new ArrayList<>(subject.getValue());
        list.remove(number);
        if (isAuth) {
            list.add(number);
        }
        JsonObject request = new JsonObject();
        request.add("list", LPJsonUtils.gson.toJsonTree(list));
        // For example "student_ppt_auth" is sent as "student_ppt_auth_req" with the whole new
        // list.
        getLPSDKContext().getRoomServer().send(messageType + "_req", request);
        // Null means the request was sent, not that it was applied.
        return null;
    }

    private LPError addDocument(LPDocumentModel document) {
        // hasPPTAuth covers teachers and assistants as well as students in the PPT authorisation
        // list.
        if (!getLPSDKContext().isTeacherOrAssistant() && !hasPPTAuth()) {
            return permissionError();
        }
        JsonObject request = new JsonObject();
        request.add("doc", LPJsonUtils.gson.toJsonTree(document));
        // The document is not added here; it enters the list only when doc_add comes back for its
        // id.
        getLPSDKContext().getRoomServer().send("doc_add_req", request);
        return null;
    }

    /**
     * Builds a document with name, extension and the url and page count its pageInfoModel carries,
     * for the addDocument overloads.
     */
    private static LPDocumentModel document(String fileId, String name, String ext, String url, int totalPages) {
        LPDocumentModel document = new LPDocumentModel();
        document.id = fileId;
        document.name = name;
        document.ext = ext;
        document.pageInfoModel.url = url;
        document.pageInfoModel.totalPages = totalPages;
        return document;
    }

    private Map<String, String> roomParams() {
        return LPWebServer.roomParams(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken());
    }

    private Observable<JsonElement> request(String path, Map<String, String> params) {
        // Answers are delivered on the Android main thread.
        return getLPSDKContext().getWebServer().request(path, params).observeOn(AndroidSchedulers.mainThread());
    }

    /** Uploads the file and gives the data of the API's answer. */
    private Observable<JsonElement> upload(String path, Map<String, String> params, String filePath) {
        // Unlike request, no thread switch is made here, and the call is tagged by the file's path
        // so cancelUpload can stop it.
        return getLPSDKContext().getWebServer().upload(path, params, new File(filePath), tagOf(new File(filePath)));
    }

    /** Calls of one file share its path as their tag, so that they can be cancelled by the file. */
    private static Object tagOf(File file) {
        // intern gives the same String instance for the same path, so two File objects for one
        // path yield equal and identical tags.
        return file.getAbsolutePath().intern();
    }

    @Override
    public Flowable<List<DocModel>> getObservableOfDocListChanged() {
        return flowable(docListChanged);
    }

    @Override
    public Flowable<LPResRoomDocUpdateModel> getObservableOfDocUpdate() {
        // Read straight from the room server, bypassing local state; each call opens a new stream.
        return getLPSDKContext().getRoomServer().observableOf("doc_update", LPResRoomDocUpdateModel.class)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<LPDocumentModel> getObservableOfDocAdd() {
        return flowable(docAdd);
    }

    @Override
    public Flowable<String> getObservableOfDocDelete() {
        return flowable(docDelete);
    }

    @Override
    public Observable<LPAllowUploadHomeworkModel> getObservableOfAllowUploadHomework() {
        // Subscribers miss changes made before they subscribe; the last value is kept for
        // getAllowUploadHomework.
        return allowUploadHomeworkChange;
    }

    @Override
    public Flowable<LPResRoomPageChangeModel> getObservableOfPCDocPageChange() {
        // Gives the raw docId and page of each change, unlike getObservableOfDocPageIndex, which
        // gives the absolute index.
        return getLPSDKContext().getRoomServer().observableOf("page_change", LPResRoomPageChangeModel.class)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Observable<Integer> getObservableOfDocPageIndex() {
        // Sends -1 when the changed page's document is not in the list.
        return docPageIndex;
    }

    @Override
    public Flowable<LPResHomeworkAllModel> getObservableOfHomeworkListChanged() {
        return flowable(homeworkListChanged);
    }

    @Override
    public Flowable<LPResHomeworkAllModel> getObservableOfHomeworkSearchRstListChanged() {
        return flowable(homeworkSearchChanged);
    }

    @Override
    public Flowable<Boolean> getObservableOfHomeworkSupport() {
        return flowable(homeworkSupport);
    }

    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        return docAll;
    }

    @Override
    public Observable<LPRemarkInfoModel> requestRemark(String docType, String docId) {
        Map<String, String> params = roomParams();
        params.put("doc_type", docType);
        params.put("doc_id", docId);
        // Parses the answer's data into the remark model.
        return request("live/doc/remark", params).map(data -> LPJsonUtils.parseJsonObject(data, LPRemarkInfoModel.class));
    }

    /** The assisting camera is the extra camera. */
    @Override
    public BehaviorSubject<List<String>> getPublishSubjectOfStudentAssistCamera() {
        // Same subject as getPublishSubjectOfStudentExtCamera, so both read and watch one list.
        return studentExtCamera;
    }

    @Override
    public BehaviorSubject<List<String>> getPublishSubjectOfStudentExtCamera() {
        return studentExtCamera;
    }

    @Override
    public BehaviorSubject<List<String>> getPublishSubjectOfStudentPPTAuth() {
        return studentPPTAuth;
    }

    @Override
    public BehaviorSubject<List<String>> getPublishSubjectOfStudentScreenShare() {
        return studentScreenShare;
    }

    @Override
    public LPError requestStudentAssistCameraChange(boolean isAuth, String userId) {
        return requestStudentListChange("student_ext_camera", studentExtCamera, isAuth, userId);
    }

    @Override
    public void requestStudentExtCameraChange(boolean isAuth, IUserModel userModel) {
        // Any permission error is dropped, so a student's call is silently ignored.
        requestStudentListChange("student_ext_camera", studentExtCamera, isAuth, userModel.getNumber());
    }

    @Override
    public LPError requestStudentPPTAuthChange(boolean isAuth, String userId) {
        return requestStudentListChange("student_ppt_auth", studentPPTAuth, isAuth, userId);
    }

    @Override
    public LPError requestStudentScreenShareChange(boolean isAuth, String userId) {
        return requestStudentListChange("student_screen_share", studentScreenShare, isAuth, userId);
    }

    @Override
    public void requestStudentScreenShareChange(boolean isAuth, IUserModel userModel) {
        // The user's number is the entry in the list; a permission error is dropped.
        requestStudentListChange("student_screen_share", studentScreenShare, isAuth, userModel.getNumber());
    }

    @Override
    public List<String> getStudentExtCameraList() {
        return studentExtCamera.getValue();
    }

    @Override
    public List<String> getStudentScreenShareList() {
        return studentScreenShare.getValue();
    }

    @Override
    public List<String> getStudentPPTAuthList() {
        return studentPPTAuth.getValue();
    }

    @Override
    public void requestUpdateAllowUploadHomework(LPAllowUploadHomeworkModel allowUploadHomeworkModel) {
        // The new value is taken up only when the homework_allow_upload broadcast arrives.
        getLPSDKContext().getRoomServer().send("homework_allow_upload_req",
                LPJsonUtils.toJsonObject((Object) allowUploadHomeworkModel));
    }

    @Override
    public void requestRefreshDocList(Object tag, BJNetCallback callback) {
        // The answer goes to the callback only and does not touch the document list.
        getLPSDKContext().getWebServer().call("live/doc/list", roomParams(), tag, callback);
    }

    @Override
    public LPAllowUploadHomeworkModel getAllowUploadHomework() {
        return allowUploadHomework;
    }

    @Override
    public void requestDocAllReq() {
        // The answer comes back as doc_all_res, which replaces the whole document list.
        getLPSDKContext().getRoomServer().send("doc_all_req", new JsonObject());
    }

    @Override
    public void requestDocUpdate(LPResRoomDocUpdateModel pptModel) {
        getLPSDKContext().getRoomServer().send("doc_update_req", LPJsonUtils.toJsonObject((Object) pptModel));
    }

    @Override
    public void requestDocViewUpdate(LPDocViewUpdateModel LPDocViewUpdateModel) {
        getLPSDKContext().getRoomServer().send("doc_view_update_req", LPJsonUtils.toJsonObject((Object) LPDocViewUpdateModel));
    }

    @Override
    public void requestHomeworkAllList(String filterLesson) {
        // Only the counter of the kind asked for is reset; its list is cleared when the page-1
        // answer arrives.
        if (TextUtils.isEmpty(filterLesson)) {
            homeworkPage = 0;
        } else {
            homeworkSearchPage = 0;
        }
        requestNextPageHomework(filterLesson);
    }

    /** An empty filter loads the homework list; any other loads the search result for it. */
    @Override
    public void requestNextPageHomework(String filterLesson) {
        boolean search = !TextUtils.isEmpty(filterLesson);
        // The counter is read when the request is made and advanced only on success, so a failed
        // request leaves the next call asking for the same page.
        int page = (search ? homeworkSearchPage : homeworkPage) + 1;
        Map<String, String> params = roomParams();
        // An empty lesson is sent as is for the plain list.
        params.put("lesson", filterLesson);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(HOMEWORK_PAGE_SIZE));
        compositeDisposable.add(request("live/homework/list", params)
                .map(data -> LPJsonUtils.parseJsonObject(data, LPResHomeworkAllModel.class))
                .subscribe(result -> {
                    if (search) {
                        homeworkSearchPage = page;
                    } else {
                        homeworkPage = page;
                    }
                    LPResHomeworkAllModel list = search ? homeworkSearchList : homeworkList;
                    // Page 1 replaces the contents and later pages append. Example: after pages 1
                    // to 3 of 20, the list holds up to 60 entries and hasMore is taken from page
                    // 3.
                    if (page == 1) {
                        list.list.clear();
                    }
                    list.list.addAll(result.list);
                    list.hasMore = result.hasMore;
                    (search ? homeworkSearchChanged : homeworkListChanged).onNext(list);
                }, this::onRequestError));
    }

    @Override
    public void requestHomeworkSupport() {
        compositeDisposable.add(request("live/homework/support", roomParams())
                .subscribe(data -> homeworkSupport.onNext(data.getAsJsonObject().get("support").getAsBoolean()),
                        this::onRequestError));
    }

    private void onRequestError(Throwable error) {
        // Every failed web request of this class is reported to the room's error listener with
        // code -1 and the failure's message.
        getLPSDKContext().getRoomErrorListener().onError(new LPError(ERROR_NO_DOCUMENT, error.getMessage()));
    }

    @Override
    public void uploadHomeworkWithProgress(String filePath, LPUploadHomeworkUserModel userModel, BJProgressCallback listener) {
        Map<String, String> params = roomParams();
        params.put("user_number", userModel.userNumber);
        params.put("user_name", userModel.userName);
        // Tagged by the file's path, so cancelUpload with the same file stops it.
        getLPSDKContext().getWebServer().upload("live/homework/upload", params, new File(filePath),
                tagOf(new File(filePath)), listener);
    }

    @Override
    public Observable<LPUploadDocModel> uploadImage(String filePath) {
        // Goes through upload, so it is tagged by path and is not moved to the main thread.
        return upload("live/doc/upload_image", roomParams(), filePath)
                .map(data -> LPJsonUtils.parseJsonObject(data, LPUploadDocModel.class));
    }

    @Override
    public Observable<Boolean> uploadImageToPPT(String docId) {
        Map<String, String> params = roomParams();
        params.put("doc_id", docId);
        // Any successful answer becomes true; a failure reaches the subscriber as an error.
        return request("live/doc/image_to_ppt", params).map(data -> true);
    }

    @Override
    public void uploadImageWithProgress(String filePath, Object tag, BJProgressCallback listener) {
        // Uses the caller's tag instead of the file's path.
        getLPSDKContext().getWebServer().upload("live/doc/upload_image", roomParams(), new File(filePath), tag, listener);
    }

    @Override
    public void uploadPPTWithProgress(String filePath, boolean isH5, Object tag, BJProgressCallback listener) {
        Map<String, String> params = roomParams();
        // The flag is sent as "1" or "0".
        params.put("is_h5", isH5 ? "1" : "0");
        getLPSDKContext().getWebServer().upload("live/doc/upload", params, new File(filePath), tag, listener);
    }

    @Override
    public LPError addDocument(String fileId, String filename, String url, int totalPage, int ppt_index, String ppt_step,
                               String type, int status, boolean isDynamic, Map<String, String> props) {
        // The type becomes the document's ext and isDynamic marks it as H5.
        LPDocumentModel document = document(fileId, filename, type, url, totalPage);
        document.isH5 = isDynamic;
        return addDocument(document);
    }

    @Override
    public LPError addCloudFile(LPCloudFileModel document) {
        // A cloud file is added with no url and one page.
        return addDocument(document(document.getFileId(), document.getName(), document.getFExt(), null, 1));
    }

    @Override
    public LPError deleteDocument(String fileId) {
        // Permission is checked before presence, so a student gets -13 even for an unknown id.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return permissionError();
        }
        if (getDocument(fileId) == null) {
            return new LPError(ERROR_NO_DOCUMENT, "no document " + fileId);
        }
        JsonObject request = new JsonObject();
        request.addProperty("doc_id", fileId);
        // The document stays in the list until the doc_del message arrives.
        getLPSDKContext().getRoomServer().send("doc_del_req", request);
        return null;
    }

    @Override
    public LPDocumentModel getDocument(String docId) {
        // Linear search under the list's lock; the first document with a matching id is returned.
        synchronized (documentList) {
            for (LPDocumentModel document : documentList) {
                if (docId.equals(document.id)) {
                    return document;
                }
            }
        }
        return null;
    }

    @Override
    public List<LPDocumentModel> getDocumentList() {
        // Returns the live list, not a copy; callers that iterate it must lock it the same way.
        return documentList;
    }

    /** The board's pages by their ids, a document's by number; a document has one page at least. */
    @Override
    public List<DocModel> getDocList() {
        // Built fresh on each call, with new DocModel objects, so callers can keep the result.
        List<DocModel> pages = new ArrayList<>();
        synchronized (documentList) {
            for (LPDocumentModel document : documentList) {
                LPDocumentModel.PageInfoModel info = document.pageInfoModel;
                // The board is expanded by its pageIds only when they are present; otherwise it is
                // counted like any other document.
                if (BOARD_ID.equals(document.id) && info != null && info.pageIds != null) {
                    for (int pageId : info.pageIds) {
                        // pages.size() before adding is the page's position in the flat list.
                        pages.add(page(document.id, pages.size(), pageId,
                                whiteboardPageInfo == null ? null : whiteboardPageInfo.url));
                    }
                    continue;
                }
                // A missing page info or a totalPages of 0 or less still yields one page.
                int count = info == null ? 1 : Math.max(1, info.totalPages);
                for (int i = 0; i < count; i++) {
                    // With a urlPrefix each page gets its own image, counted from 0: a prefix "p"
                    // and three pages give p0.png, p1.png and p2.png. Without one, every page
                    // shares the document's url.
                    String url = info == null ? null : TextUtils.isEmpty(info.urlPrefix) ? info.url : info.urlPrefix + i + ".png";
                    pages.add(page(document.id, pages.size(), 0, url));
                }
            }
        }
        return pages;
    }

    private static DocModel page(String docId, int index, int pageId, String url) {
        DocModel page = new DocModel();
        page.docId = docId;
        page.index = index;
        page.pageId = pageId;
        page.url = url;
        return page;
    }

    @Override
    public void updateH5DocPageCount(String docId, int pageCount) {
        LPDocumentModel document = getDocument(docId);
        if (document != null) {
            // Rebuilds and sends the whole page list so absolute indexes take in the new count.
            document.pageInfoModel.totalPages = pageCount;
            docListChanged.onNext(getDocList());
        }
    }

    @Override
    public boolean isContainH5PPTDoc(String docId) {
        LPDocumentModel document = getDocument(docId);
        // False for an unknown id as well as for a non-H5 document.
        return document != null && document.isH5;
    }

    @Override
    public boolean isContainH5PPTDoc() {
        // True when any document in the list is H5; false for an empty list.
        synchronized (documentList) {
            for (LPDocumentModel document : documentList) {
                if (document.isH5) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getDocPageIndex() {
        return pageIndex;
    }

    /** Teachers and assistants, and the students the teacher let, turn the room's PPT pages. */
    @Override
    public boolean hasPPTAuth() {
        // A student counts when the current user's number is in the latest PPT authorisation list;
        // with no current user only the role check applies.
        return isEnableChangePPTPage() || (getLPSDKContext().getCurrentUser() != null
                && studentPPTAuth.getValue().contains(getLPSDKContext().getCurrentUser().getNumber()));
    }

    /** Teachers and assistants turn the room's PPT pages. */
    @Override
    public boolean isEnableChangePPTPage() {
        // A null current user gives a null type and so false.
        LPConstants.LPUserType type = getLPSDKContext().getCurrentUser() == null ? null : getLPSDKContext().getCurrentUser().getType();
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant;
    }

    @Override
    public boolean isEnableChangeAssistCamera() {
        return getLPSDKContext().isTeacherOrAssistant();
    }

    @Override
    public boolean isEnableChangeScreenShare() {
        return getLPSDKContext().isTeacherOrAssistant();
    }

    /** The page's index over all pages, or -1 when the document is not in the list. */
    @Override
    public int getAbsolutePageIndex(String docId, int pageIndex) {
        // Rebuilds the whole page list each call. The result is the first page of the matching
        // document plus pageIndex, with no check that pageIndex is within that document.
        List<DocModel> pages = getDocList();
        for (DocModel page : pages) {
            if (page.docId.equals(docId)) {
                return page.index + pageIndex;
            }
        }
        return -1;
    }

    @Override
    public LPError addHomework(LPHomeworkModel data) {
        // Homework is added as a one-page document from its file id, name, extension and url.
        return addDocument(document(data.fid, data.name, data.fext, data.url, 1));
    }

    @Override
    public LPError addPictureDocument(LPDocumentModel documentModel) {
        return addDocument(documentModel);
    }

    @Override
    public LPError addPictureDocument(String name, String fileId, String url, int index, int page, String fileName) {
        // Added as a one-page document with no extension.
        return addDocument(document(fileId, name, null, url, 1));
    }

    @Override
    public LPError addDocument(LPUploadDocModel fileData) {
        return addDocument(document(fileData.fid, fileData.name, fileData.fext, fileData.url, fileData.pageCount));
    }

    @Override
    public LPError addDocument(LPUploadHomeworkModel uploadHomeworkModel) {
        // Goes through the LPUploadDocModel overload, so the same fields are used.
        return addDocument((LPUploadDocModel) uploadHomeworkModel);
    }

    @Override
    public void deleteHomework(String fileId, LPUploadHomeworkUserModel user, Object tag) {
        Map<String, String> params = roomParams();
        params.put("fid", fileId);
        params.put("user_number", user.userNumber);
        compositeDisposable.add(request("live/homework/delete", params).subscribe(data -> {
            // Only after the server accepts is the file taken out of the plain homework list; the
            // search list is left as it is.
            homeworkList.list.removeIf(homework -> fileId.equals(homework.fid));
            homeworkListChanged.onNext(homeworkList);
        }, this::onRequestError));
    }

    @Override
    public void downLoadHomework(String fileId, File file, BJDownloadCallback callback) {
        // Tagged by the target file's path, so cancelDownloadHomework with the same file stops it.
        getLPSDKContext().getWebServer().download("live/homework/download", "fid=" + fileId, file, tagOf(file), callback);
    }

    @Override
    public void cancelDownloadHomework(File file) {
        // Cancels every call tagged with this file's path, uploads included.
        getLPSDKContext().getWebServer().cancelCalls(tagOf(file));
    }

    @Override
    public void cancelUpload(File file) {
        // Same tag scheme as downloads, so this also stops a homework download into the same file.
        getLPSDKContext().getWebServer().cancelCalls(tagOf(file));
    }

    @Override
    public LPResHomeworkAllModel getHomeworkModelList() {
        return homeworkList;
    }

    @Override
    public LPResHomeworkAllModel getHomeworkSearchRstModelList() {
        return homeworkSearchList;
    }

    @Override
    public void addPPTLoadFailedRecord(String url) {
        // Kept only in memory; nothing else in this class reads the list.
        pptLoadFailedRecords.add(url);
    }

    public List<String> getPPTLoadFailedRecords() {
        return pptLoadFailedRecords;
    }

    @Override
    public LPError addDocument(@NonNull String url, @NonNull String filename, @NonNull String fileId) {
        // Added as a one-page document with no extension.
        return addDocument(document(fileId, filename, null, url, 1));
    }

    @Override
    public void setCurrentCNDUrl(String url) {
        // Only stored; read back through getCurrentCDNUrl.
        currentCDNUrl = url;
    }

    public String getCurrentCDNUrl() {
        return currentCDNUrl;
    }

    /** Where the blank board's pages are. */
    @Override
    public void setWhiteboardPageInfo(WhiteboardView.DocPageInfo pageInfo) {
        // Read by getDocList on its next call; lists already built keep their old urls.
        whiteboardPageInfo = pageInfo;
    }

    /** The page the room showed when this user came in; the blank board's first page till known. */
    @Override
    public LPResRoomPageChangeModel getInitPageModel() {
        return initPageModel;
    }

    @Override
    public LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardAdd() {
        return whiteboardAdd;
    }

    @Override
    public LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardDelete() {
        return whiteboardDelete;
    }

    @Override
    public Observable<LPDocumentImageModel> getObservableOfDocumentImages(String fileid) {
        Map<String, String> params = roomParams();
        params.put("fid", fileid);
        // Parses the answer's data into the document image model.
        return request("live/doc/images", params).map(data -> LPJsonUtils.parseJsonObject(data, LPDocumentImageModel.class));
    }

    @Override
    public Observable<Boolean> getObservableOfDocumentImages(String userId, String filename, String markName) {
        Map<String, String> params = roomParams();
        params.put("user_id", userId);
        params.put("filename", filename);
        params.put("mark_name", markName);
        // Any successful answer becomes true.
        return request("live/doc/mark_images", params).map(data -> true);
    }

    @Override
    public Observable<LPDocumentImageModel> getObservableOfDocumentRemark(String fileId) {
        Map<String, String> params = roomParams();
        params.put("fid", fileId);
        return request("live/doc/remark_images", params).map(data -> LPJsonUtils.parseJsonObject(data, LPDocumentImageModel.class));
    }

    @Override
    public Observable<LPDocTranslateProgressModel> requestTransferProgress(String fileID) {
        Map<String, String> params = roomParams();
        params.put("fid", fileID);
        // Parses the answer's data into the transfer progress model; one call gives one reading.
        return request("live/doc/transfer_progress", params)
                .map(data -> LPJsonUtils.parseJsonObject(data, LPDocTranslateProgressModel.class));
    }
}
