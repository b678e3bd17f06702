/*
 * Declares cloud file browsing. It covers listing all files, entering a folder, going back to an
 * entry of the directory record by index, searching, and paging with a size set by initPageSize.
 * It also covers adding, deleting and uploading files, and it publishes list and directory-record
 * changes as Flowables.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;

import io.reactivex.Flowable;

import java.util.List;

public interface CloudFileVM {

    Flowable<List<LPCloudFileModel>> getObservableOfCloudListChanged();

    Flowable<List<LPCloudFileModel>> getObservableOfDirRecordChanged();

    void requestCloudFileAll();

    void requestCloudFileInDir(LPCloudFileModel folder);

    void requestBackDirRecord(int selectedIndex);

    void requestSearchFile(String key, boolean isGlobalPattern);

    List<LPCloudFileModel> getCloudFileList();

    void deleteCloudFile(String id);

    void addCloudFile(LPCloudFileModel LPDocumentModel);

    void uploadCloudFileWithProgress(final LPUploadingDocumentModel docModel, final BJProgressCallback callback);

    void onRefresh();

    void destroy();

    void initPageSize(int pageSize);

    /**
     * Reports the outcome of fetching the next page of folderID as a returned LPError.
     */
    LPError loadNextPage(String folderID);

}
