package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A document of the room; the blank board is document "0". */
public class LPDocumentModel {
    public String id;
    @SerializedName("page_info")
    public PageInfoModel pageInfoModel = new PageInfoModel();
    @SerializedName("extra")
    public ExtraModel extraModel;

    public String getDocId() {
        return id;
    }

    /** Where the pages are; the blank board's pages by their ids. */
    public static class PageInfoModel {
        @SerializedName("page_ids")
        public int[] pageIds;
        public String url;
        @SerializedName("url_prefix")
        public String urlPrefix;
    }

    /** The page and step the document was left at. */
    public static class ExtraModel {
        public int page;
        public int step;
    }
}
