/*
 * Gson model of outline lists: list holds one entry per document, keyed by the JSON fid, each with
 * its name and pages.
 */
package com.baijiayun.playback.bean.roomOutline;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The outlines of a room's documents. */
public class RoomOutlineListBean {
    @SerializedName("list")
    public List<RoomOutlineData> list;

    public List<RoomOutlineData> getRoomOutline() {
        // A null list from JSON is replaced by an empty one that is stored, so later calls return
        // the same list and additions to it stay.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /** One document's outline. */
    public static class RoomOutlineData {
        @SerializedName("fid")
        public String docId;
        public String name;
        /** The document's pages, each with its text and when it was shown. */
        public List<Page> pages;

        public RoomOutlineData(String docId) {
            this.docId = docId;
        }

        public String getDocId() {
            return docId;
        }
    }

    /** A page of a document's outline. */
    public static class Page {
        public String text;
        @SerializedName("offset_timestamp_ms")
        public long offsetTimestampMs;
    }
}
