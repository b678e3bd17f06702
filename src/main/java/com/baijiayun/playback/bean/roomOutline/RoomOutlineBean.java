/*
 * Immutable outline row except for the selected flag; Serializable, so rows can be written with
 * Java serialization.
 */
package com.baijiayun.playback.bean.roomOutline;

import java.io.Serializable;

/** A row of a playback's outline: a document's header (type 0) or one of its pages at a time. */
public class RoomOutlineBean implements Serializable {
    private final int type;
    private final String docId;
    private final String docName;
    private final String text;
    /**
     * Both milliseconds and seconds are stored as given and nothing here converts one into the
     * other, so callers must pass matching values, e.g. 65000 ms with 65 s.
     */
    private final long offsetTimeStampMs;
    private final int offsetTimeStamp;
    /**
     * Starts false; the only field that changes after construction.
     */
    private boolean selected;

    public RoomOutlineBean(int type, String docId, String docName, String text, long offsetTimeStampMs, int offsetTimeStamp) {
        this.type = type;
        this.docId = docId;
        this.docName = docName;
        this.text = text;
        this.offsetTimeStampMs = offsetTimeStampMs;
        this.offsetTimeStamp = offsetTimeStamp;
    }

    public int getType() {
        return type;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getText() {
        return text;
    }

    public long getOffsetTimeStampMs() {
        return offsetTimeStampMs;
    }

    /** The offset in seconds. */
    public int getOffsetTimeStamp() {
        return offsetTimeStamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
