/*
 * Browses the user's cloud files through the web server and keeps two lists for the UI. files
 * holds the entries loaded so far, and dirRecord holds the chain of folders opened from the top,
 * whose last entry is the open folder. Each load asks for one page: page 1 replaces files and
 * later pages append. Each answer also sets loadedPage, loadedKey and total, which loadNextPage
 * reads to continue the same folder or search. Both lists are published as copies after every
 * change.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The user's cloud disk through the live API ("live/cloud/list", "delete", "upload"): the files of
 * one folder a page at a time, and the record of the folders opened from the top (empty at the
 * top). A search lists the files whose names hold the key, in the open folder or everywhere.
 */
public class LPCloudFileViewModel extends LPBaseViewModel implements CloudFileVM {
    /**
     * The same code is used both for the end of the list and for failed requests.
     */
    private static final int ERROR_NO_MORE = -1;

    /**
     * Entries loaded across pages; compared with total to tell when all have arrived.
     */
    private final List<LPCloudFileModel> files = new ArrayList<>();
    private final List<LPCloudFileModel> dirRecord = new ArrayList<>();
    private final PublishSubject<List<LPCloudFileModel>> cloudListChanged = PublishSubject.create();
    private final PublishSubject<List<LPCloudFileModel>> dirRecordChanged = PublishSubject.create();
    /**
     * Page size for every request; initPageSize changes it, and 20 is used otherwise.
     */
    private int pageSize = 20;
    /**
     * The last page and key that arrived, so loadNextPage asks for the following page with the
     * same search.
     */
    private int loadedPage;
    private String loadedKey;
    private int total;

    public LPCloudFileViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    /** The folder open now; null at the top. */
    private String currentFinderId() {
        // For example, with the record A, B, C open, C's finderId is returned.
        return dirRecord.isEmpty() ? null : dirRecord.get(dirRecord.size() - 1).getFinderId();
    }

    private Map<String, String> params() {
        return LPWebServer.roomParams(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken());
    }

    /** Loads the page of the folder's files, or of the search for key; the first page replaces the list. */
    private void load(String finderId, int page, String key) {
        // Callers pass null as finderId for the top level or a global search, and null as key for
        // a plain listing.
        Map<String, String> params = params();
        params.put("finder_id", finderId);
        params.put("keyword", key);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        // The answer is handled on the main thread, so files and the counters are changed there.
        compositeDisposable.add(getLPSDKContext().getWebServer().request("live/cloud/list", params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    JsonObject result = data.getAsJsonObject();
                    List<LPCloudFileModel> list = LPJsonUtils.gson.fromJson(result.get("list"),
                            new TypeToken<List<LPCloudFileModel>>() {
                            }.getType());
                    // Page 1 starts over, so a refresh, a new folder or a new search never mixes
                    // with earlier entries.
                    if (page == 1) {
                        files.clear();
                    }
                    for (LPCloudFileModel file : list) {
                        // Each entry records the folder and the search it came from.
                        file.setParentFinderId(finderId);
                        file.setSearchKey(key);
                    }
                    files.addAll(list);
                    loadedPage = page;
                    loadedKey = key;
                    // total is taken from each answer, so it follows the server's count even after
                    // local adds or deletes.
                    total = result.get("total").getAsInt();
                    cloudListChanged.onNext(getCloudFileList());
                }, error -> getLPSDKContext().getRoomErrorListener().onError(new LPError(ERROR_NO_MORE, error.getMessage()))));
    }

    private void setDirRecord(List<LPCloudFileModel> record) {
        // Copied first because record may be a subList view of dirRecord itself, as
        // requestBackDirRecord passes; clearing dirRecord before copying would break that view.
        List<LPCloudFileModel> copy = new ArrayList<>(record);
        dirRecord.clear();
        dirRecord.addAll(copy);
        // Subscribers get their own copy, so they cannot alter the record.
        dirRecordChanged.onNext(new ArrayList<>(dirRecord));
    }

    @Override
    public Flowable<List<LPCloudFileModel>> getObservableOfCloudListChanged() {
        // LATEST hands a slow subscriber only the newest list, which is complete on its own.
        return cloudListChanged.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<List<LPCloudFileModel>> getObservableOfDirRecordChanged() {
        return dirRecordChanged.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void requestCloudFileAll() {
        // Empties the record, then loads page 1 of the top level.
        setDirRecord(new ArrayList<>());
        load(null, 1, null);
    }

    @Override
    public void requestCloudFileInDir(LPCloudFileModel folder) {
        // The folder is appended to a copy, the copy becomes the record, and the folder's files
        // load from page 1.
        List<LPCloudFileModel> record = new ArrayList<>(dirRecord);
        record.add(folder);
        setDirRecord(record);
        load(folder.getFinderId(), 1, null);
    }

    /** Goes back to the folder at selectedIndex of the record; below 0, to the top. */
    @Override
    public void requestBackDirRecord(int selectedIndex) {
        // Keeps entries 0 to selectedIndex. With the record A, B, C, index 1 keeps A, B and loads
        // B. Index 5 is clamped to 3 and keeps all three. Index -1 keeps none and loads the top.
        setDirRecord(dirRecord.subList(0, Math.max(0, Math.min(selectedIndex + 1, dirRecord.size()))));
        load(currentFinderId(), 1, null);
    }

    @Override
    public void requestSearchFile(String key, boolean isGlobalPattern) {
        // A global search passes no folder; otherwise it searches the open folder. The key becomes
        // loadedKey, so the next pages continue the search.
        load(isGlobalPattern ? null : currentFinderId(), 1, key);
    }

    @Override
    public List<LPCloudFileModel> getCloudFileList() {
        // A copy, so callers cannot change files.
        return new ArrayList<>(files);
    }

    @Override
    public void deleteCloudFile(String id) {
        Map<String, String> params = params();
        params.put("fid", id);
        compositeDisposable.add(getLPSDKContext().getWebServer().request("live/cloud/delete", params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The entry is removed only after the server answers. total drops and the list
                    // is published only when that id was among the loaded entries.
                    if (files.removeIf(file -> id.equals(file.getFileId()))) {
                        total--;
                        cloudListChanged.onNext(getCloudFileList());
                    }
                }, error -> getLPSDKContext().getRoomErrorListener().onError(new LPError(ERROR_NO_MORE, error.getMessage()))));
    }

    /** Puts the file first in the list shown. */
    @Override
    public void addCloudFile(LPCloudFileModel LPDocumentModel) {
        // Adding also raises total, which keeps the files.size() >= total check in loadNextPage
        // balanced.
        files.add(0, LPDocumentModel);
        total++;
        cloudListChanged.onNext(getCloudFileList());
    }

    /** Uploads into the open folder; the file the API took is added to the list. */
    @Override
    public void uploadCloudFileWithProgress(LPUploadingDocumentModel docModel, BJProgressCallback callback) {
        Map<String, String> params = params();
        // The file goes to the folder open when the call is made, which is null at the top.
        params.put("finder_id", currentFinderId());
        getLPSDKContext().getWebServer().upload("live/cloud/upload", params, new File(docModel.filePath), docModel,
                new BJProgressCallback() {
                    @Override
                    public void onProgress(long progress, long all) {
                        // Progress and failures reach the caller unchanged.
                        callback.onProgress(progress, all);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onResponse(BJResponse response) {
                        // The answer's data field is read as a cloud file and put first in the
                        // list before the caller's onResponse runs.
                        try {
                            // Read from a copy, so that the caller can still read the answer.
                            addCloudFile(LPJsonUtils.parseJsonObject(LPJsonUtils.toJsonObject(
                                    response.getResponse().peekBody(Long.MAX_VALUE).string()).get("data"), LPCloudFileModel.class));
                            callback.onResponse(response);
                        } catch (IOException e) {
                            // When the body cannot be read, the caller hears a failure instead and
                            // the list stays as it was.
                            callback.onFailure(e);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 of the open folder without a search key, so a refresh ends any search.
        load(currentFinderId(), 1, null);
    }

    @Override
    public void initPageSize(int pageSize) {
        // Used from the next request on; pages already loaded keep their old size.
        this.pageSize = pageSize;
    }

    /** An error once the folder's files are all loaded. */
    @Override
    public LPError loadNextPage(String folderID) {
        // Example: total 45 and page size 20. After pages 1 and 2, files holds 40, so page 3 is
        // requested with the same key. Once files holds 45, this returns the error and loads
        // nothing.
        if (files.size() >= total) {
            return new LPError(ERROR_NO_MORE, "no more files");
        }
        // folderID comes from the caller and is not checked against the open folder.
        load(folderID, loadedPage + 1, loadedKey);
        return null;
    }
}
