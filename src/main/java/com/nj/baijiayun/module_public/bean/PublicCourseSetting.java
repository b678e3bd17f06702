/*
 * Exposes recorded_event as the server's raw integer; a missing key leaves Gson's default of 0.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The course settings; the app reads how recorded courses report events from them.
 */
public class PublicCourseSetting {
    @SerializedName("recorded_event")
    private int recordedEvent;

    public int getRecordedEvent() {
        return recordedEvent;
    }
}
