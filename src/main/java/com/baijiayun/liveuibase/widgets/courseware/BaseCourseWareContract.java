/*
 * Declares the presenter and view contract for a courseware panel in a live room. The presenter
 * covers subscribing to a LiveRoom, sending local or cloud documents, homework and images,
 * browsing cloud folders, and uploading, transcoding and downloading files. The view takes
 * full-list refreshes plus progress and failure callbacks. Most presenter requests return void, so
 * their results have to reach the UI through BaseCourseWareView callbacks. Uploads and transcoding
 * are tracked by file name or file id, and downloads by URL, with success reported as a local
 * path.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadHomeworkUserModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.IFileModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.liveuibase.widgets.courseware.models.UploadDocModel;

import java.io.File;
import java.util.List;

/**
 * Only a namespace grouping the nested interfaces; it has no members of its own.
 */
public class BaseCourseWareContract {
    /**
     * Implemented by the logic side. Only playDoc and enableImageShowAsDoc return a value
     * directly. cancelUpload and deleteTranslating identify their target by a file id string and
     * an UploadDocModel respectively. cancelDownloadHomework is keyed by the same folder File
     * passed to downloadHomework.
     */
    public interface BaseCourseWarePresenter {
        /**
         * 订阅资料变化
         */
        void subscribe(LiveRoom liveRoom);

        /**
         * 取消订阅资料变化
         */
        void unSubscribe();

        /**
         * 销毁presenter，销毁的时候，请取消订阅
         */
        void destroy();

        /**
         * 请求文件转码
         */
        void requestFileTransfer(IFileModel iFileModel, IOnRequestTransferListener listener);

        /**
         * @param url 本地文件url
         */
        void sendPPTDocument(String url, boolean autoPlay);

        /**
         * @param docId 云空间文件id
         */
        void sendPPTCloudFile(String docId, boolean translateFinished, boolean autoPlay);

        /**
         * @param url 作业互动所需的url
         */
        void sendHomeWork(String url, boolean enableRevoke);

        /**
         * 图片展示所需的url
         */
        void sendImageShape(String url, boolean enableRevoke);

        /**
         * 请求查询某个文件夹
         */
        void requestCloudFileInDir(LPCloudFileModel dirId);

        /**
         * 请求搜素作业
         */
        void requestSearchHomework(String name);

        /**
         * 设置播放
         */
        boolean playDoc(LPDocListViewModel.DocModel docId);

        /**
         * 请求是否支持作业提交功能
         */
        void requestHomeworkSupport();

        /**
         * 上传作业中删除某文档
         */
        void deleteHomework(String uploadId, LPUploadHomeworkUserModel userModel);

        /**
         * 取消正在上传文档
         */
        void cancelUpload(String fileId);

        /**
         * 删除转码中的文档
         */
        void deleteTranslating(UploadDocModel translateDocModel);

        /**
         * 是否支持图片显示作为文档
         */
        boolean enableImageShowAsDoc();

        /**
         * 下载资料
         */
        void downloadHomework(LPHomeworkModel homeworkModel, File folder);

        /**
         * 取消下载资料
         */
        void cancelDownloadHomework(File folder);
    }

    /**
     * Implemented by the UI side. The update methods replace whole lists rather than applying
     * diffs. Upload and transcode progress arrive as int, while download progress arrives as
     * float. addUploadModel returns a boolean to its caller. Download failure and progress carry a
     * URL, but success carries only a path.
     */
    public interface BaseCourseWareView {

        /**
         * 全量更新云空间文件夹列表
         */
        void updateCloudDirRecord(List<LPCloudFileModel> dirRecords);

        /**
         * 全量更新文件系统列表
         */
        void updateAllCloudFile(List<LPCloudFileModel> cloudFileModels);

        /**
         * 添加上传模型
         */
        boolean addUploadModel(LPUploadingDocumentModel uploadingDocumentModel);

        /**
         * 上传的时候进度回调
         */
        void uploadProgress(String fileName, int progress);

        /**
         * 开始请求转码
         */
        void startTranslate(LPUploadingDocumentModel documentModel);

        /**
         * 转码进度回调
         */
        void translateProgress(String fileId, int progress);

        /**
         * 从上传列表中删除该模型
         */
        void removeUploadDocument(String doc);

        /**
         * 上传失败
         */
        void uploadFailure(LPUploadingDocumentModel uploadingDocumentModel, String errorInfo);

        /**
         * 转码失败
         */
        void translateFailure(LPUploadingDocumentModel uploadingDocumentModel, LPDocTranslateProgressModel uploadModel);

        /**
         * 全量刷新课程资料
         */
        void updateAllDocList(List<LPDocListViewModel.DocModel> allMyDocModel);

        /**
         * 全量刷新作业资料
         */
        void updateAllHomework(LPResHomeworkAllModel allHomework);

        /**
         * 作业搜索结果
         */
        void updateHomeworkSearchRst(LPResHomeworkAllModel searchHomework);

        /**
         * 是否支持作业提交
         */
        void updateHomeworkSupport(boolean support);

        /**
         * 更新并修改作业提交权限
         */
        void updateAllowUpdateHomework(boolean allowUpdateHomework);

        /**
         * 下载失败
         */
        void onDownloadFailed(String url, String reason);

        /**
         * 下载进度
         */
        void onDownloadProgress(String url, float progress);

        /**
         * 下载成功回调
         */
        void onDownloadSuccess(String path);
    }

    /**
     * Callback passed to requestFileTransfer. It has two outcomes: onSuccess, which carries the
     * resulting DocModel, and onWaitForDocAdd, which carries nothing.
     */
    public interface IOnRequestTransferListener {
        void onSuccess(LPDocListViewModel.DocModel docId);

        void onWaitForDocAdd();
    }
}
