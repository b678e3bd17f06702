/*
 * Declares the document and homework contract of a live room. Document list changes,
 * single-document updates, page positions, homework lists and per-student grants for extra camera,
 * PPT and screen share are published as RxJava streams, with request methods and direct getters
 * beside them. Uploads and downloads report through networkv2 progress or download callbacks.
 * Several add and delete calls return LPError. destroy ends the instance. Student grant lists are
 * exposed both as BehaviorSubjects and as plain List getters.
 */
package com.baijiayun.livecore.viewmodels;

import androidx.annotation.NonNull;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.context.LPError;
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
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface DocListVM {

    Flowable<List<LPDocListViewModel.DocModel>> getObservableOfDocListChanged();

    Flowable<LPResRoomDocUpdateModel> getObservableOfDocUpdate();

    Flowable<LPDocumentModel> getObservableOfDocAdd();

    Flowable<String> getObservableOfDocDelete();

    /**
     * getAllowUploadHomework returns an LPAllowUploadHomeworkModel directly, and
     * requestUpdateAllowUploadHomework takes one.
     */
    Observable<LPAllowUploadHomeworkModel> getObservableOfAllowUploadHomework();

    Flowable<LPResRoomPageChangeModel> getObservableOfPCDocPageChange();

    Observable<Integer> getObservableOfDocPageIndex();

    Flowable<LPResHomeworkAllModel> getObservableOfHomeworkListChanged();

    Flowable<LPResHomeworkAllModel> getObservableOfHomeworkSearchRstListChanged();

    Flowable<Boolean> getObservableOfHomeworkSupport();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    Observable<LPRemarkInfoModel> requestRemark(String docType, String docId);

    /**
     * A BehaviorSubject hands each new subscriber the latest list of user ids before later
     * updates. This deprecated assist-camera subject sits beside the ext-camera, PPT and
     * screen-share subjects that follow.
     */
    @Deprecated
    BehaviorSubject<List<String>> getPublishSubjectOfStudentAssistCamera();

    BehaviorSubject<List<String>> getPublishSubjectOfStudentExtCamera();

    BehaviorSubject<List<String>> getPublishSubjectOfStudentPPTAuth();

    BehaviorSubject<List<String>> getPublishSubjectOfStudentScreenShare();

    /**
     * Deprecated id-based form that returns LPError. requestStudentExtCameraChange takes an
     * IUserModel and returns void instead.
     */
    @Deprecated
    LPError requestStudentAssistCameraChange(boolean isAuth, String userId);

    void requestStudentExtCameraChange(boolean isAuth, IUserModel userModel);

    LPError requestStudentPPTAuthChange(boolean isAuth, String userId);

    /**
     * Deprecated id-based form that returns LPError. The overload below takes an IUserModel and
     * returns void.
     */
    @Deprecated
    LPError requestStudentScreenShareChange(boolean isAuth, String userId);

    void requestStudentScreenShareChange(boolean isAuth, IUserModel userModel);

    List<String> getStudentExtCameraList();

    List<String> getStudentScreenShareList();

    List<String> getStudentPPTAuthList();

    void requestUpdateAllowUploadHomework(LPAllowUploadHomeworkModel allowUploadHomeworkModel);

    /**
     * Returns void, so the outcome comes back through the supplied BJNetCallback rather than a
     * stream.
     */
    void requestRefreshDocList(Object tag, BJNetCallback callback);

    LPAllowUploadHomeworkModel getAllowUploadHomework();

    void requestDocAllReq();

    void requestDocUpdate(LPResRoomDocUpdateModel pptModel);

    void requestDocViewUpdate(LPDocViewUpdateModel LPDocViewUpdateModel);

    /**
     * Paging pairs with requestNextPageHomework, which takes the same filterLesson argument.
     */
    void requestHomeworkAllList(String filterLesson);

    void requestNextPageHomework(String filterLesson);

    void requestHomeworkSupport();

    void uploadHomeworkWithProgress(String filePath, LPUploadHomeworkUserModel userModel, final BJProgressCallback listener);

    /**
     * Returns an Observable of LPUploadDocModel and takes no progress callback, unlike
     * uploadImageWithProgress.
     */
    Observable<LPUploadDocModel> uploadImage(String filePath);

    Observable<Boolean> uploadImageToPPT(String docId);

    void uploadImageWithProgress(String filePath, Object tag, final BJProgressCallback listener);

    /**
     * 上传ppt文档
     *
     * @param isH5 是否是h5转码文档
     */
    void uploadPPTWithProgress(String filePath, boolean isH5, Object tag, final BJProgressCallback listener);

    /**
     * Deprecated ten-parameter form. The addDocument overloads taking LPUploadDocModel or
     * LPUploadHomeworkModel accept a single model object instead.
     */
    @Deprecated
    LPError addDocument(String fileId, String filename, String url, int totalPage, final int ppt_index, String ppt_step, String type, int status, boolean isDynamic, Map<String, String> props);

    LPError addCloudFile(LPCloudFileModel document);

    LPError deleteDocument(String fileId);

    LPDocumentModel getDocument(String fileId);

    List<LPDocumentModel> getDocumentList();

    List<LPDocListViewModel.DocModel> getDocList();

    void updateH5DocPageCount(String docId, final int pageCount);

    boolean isContainH5PPTDoc(String docId);

    boolean isContainH5PPTDoc();

    int getDocPageIndex();

    boolean hasPPTAuth();

    boolean isEnableChangePPTPage();

    boolean isEnableChangeAssistCamera();

    boolean isEnableChangeScreenShare();

    int getAbsolutePageIndex(String docId, int pageIndex);

    LPError addHomework(LPHomeworkModel data);

    LPError addPictureDocument(LPDocumentModel documentModel);

    /**
     * Field-by-field overload of addPictureDocument(LPDocumentModel).
     */
    LPError addPictureDocument(String name, String fileId, String url, int index, int page, String fileName);

    LPError addDocument(LPUploadDocModel fileData);

    LPError addDocument(LPUploadHomeworkModel uploadHomeworkModel);

    /**
     * 删除上传的作业
     *
     * @param tag 标记
     */
    void deleteHomework(String fileId, LPUploadHomeworkUserModel user, Object tag);

    /**
     * Progress reaches the BJDownloadCallback. cancelDownloadHomework takes the same kind of File
     * argument used here.
     */
    void downLoadHomework(final String fileId, final File file, final BJDownloadCallback callback);

    void cancelDownloadHomework(final File file);

    /**
     * Takes the File that was given to an upload.
     */
    void cancelUpload(final File file);

    LPResHomeworkAllModel getHomeworkModelList();

    LPResHomeworkAllModel getHomeworkSearchRstModelList();

    void addPPTLoadFailedRecord(String url);

    @Deprecated
    LPError addDocument(@NonNull String url, @NonNull String filename, @NonNull String fileId);

    void setCurrentCNDUrl(String url);

    void setWhiteboardPageInfo(WhiteboardView.DocPageInfo pageInfo);

    LPResRoomPageChangeModel getInitPageModel();

    LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardAdd();

    LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardDelete();

    /**
     * Two overloads share this name. This one emits LPDocumentImageModel for a file id; the next
     * emits Boolean for a user id, filename and mark name.
     */
    Observable<LPDocumentImageModel> getObservableOfDocumentImages(String fileid);

    Observable<Boolean> getObservableOfDocumentImages(String userId, String filename, String markName);

    Observable<LPDocumentImageModel> getObservableOfDocumentRemark(String fileId);

    Observable<LPDocTranslateProgressModel> requestTransferProgress(String fileID);

    void destroy();

}
