package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's documents as the PPT pager shows them, one DocModel a page, and the records of how
 * their page images loaded.
 */
public class LPDocListViewModel {
    private final LPSDKContext sdkContext;
    private final List<LPDocumentModel> documentList = new ArrayList<>();
    private final LPResRoomPageChangeModel initPageModel = new LPResRoomPageChangeModel();
    private final List<String> pptLoadFailedRecords = new ArrayList<>();
    private String currentCDNUrl;

    /** One page of a document; the blank board is document "0", its pages told by pageId. */
    public static class DocModel {
        public String docId;
        public int index;
        public int pageId;
        public String url;
    }

    public LPDocListViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    /** Teachers and assistants turn the room's PPT pages. */
    public boolean isEnableChangePPTPage() {
        LPConstants.LPUserType type = sdkContext.getCurrentUser() == null ? null : sdkContext.getCurrentUser().getType();
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant;
    }

    public List<LPDocumentModel> getDocumentList() {
        return documentList;
    }

    public LPDocumentModel getDocument(String docId) {
        for (LPDocumentModel document : documentList) {
            if (docId.equals(document.id)) {
                return document;
            }
        }
        return null;
    }

    /** The page the room showed when this user came in; the blank board's first page till known. */
    public LPResRoomPageChangeModel getInitPageModel() {
        return initPageModel;
    }

    public void addPPTLoadFailedRecord(String url) {
        pptLoadFailedRecords.add(url);
    }

    public List<String> getPPTLoadFailedRecords() {
        return pptLoadFailedRecords;
    }

    public void setCurrentCNDUrl(String url) {
        currentCDNUrl = url;
    }

    public String getCurrentCDNUrl() {
        return currentCDNUrl;
    }
}
