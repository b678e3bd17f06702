package com.baijiayun.livecore.viewmodels.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's documents as the PPT pager shows them, one DocModel a page, and the records of how
 * their page images loaded.
 */
public class LPDocListViewModel {
    private final List<String> pptLoadFailedRecords = new ArrayList<>();
    private String currentCDNUrl;

    /** One page of a document; the blank board is document "0", its pages told by pageId. */
    public static class DocModel {
        public String docId;
        public int index;
        public int pageId;
        public String url;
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
