/*
 * Gson builds it from the server's document JSON, mapping fext, is_h5, page_info and extra onto
 * the fields. pageInfoModel tells where the page images are, and extraModel tells where viewing
 * stopped.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A document of the room; the blank board is document "0". */
public class LPDocumentModel {
    public String id;
    public String name;
    @SerializedName("fext")
    public String ext;
    /** Whether the document is an H5 (animated) one. */
    @SerializedName("is_h5")
    public boolean isH5;
    /**
     * Starts as an empty model, so it is non-null when the JSON has no page_info key.
     */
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
        /** The pages are at urlPrefix + the page number from 0 + ".png"; without it, all at url. */
        @SerializedName("url_prefix")
        public String urlPrefix;
        /**
         * Example: totalPages 3 with urlPrefix p gives p0.png, p1.png and p2.png.
         */
        @SerializedName("total_pages")
        public int totalPages;
        /** Whether the document has pages, unlike a picture. */
        @SerializedName("is_doc")
        public boolean isDoc;
    }

    /** The page and step the document was left at. */
    public static class ExtraModel {
        /**
         * Both are 0 when the extra object lacks these keys; extraModel itself is null without an
         * extra key.
         */
        public int page;
        public int step;
    }
}
