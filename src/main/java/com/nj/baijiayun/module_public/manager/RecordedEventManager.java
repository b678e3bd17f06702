/*
 * Holds one int course setting in a single process-wide instance. The value is 0 until
 * setRecordedEvent replaces it.
 */
package com.nj.baijiayun.module_public.manager;

/**
 * Holds the course setting that says how recorded courses report events.
 */
public class RecordedEventManager {
    private static final RecordedEventManager INSTANCE = new RecordedEventManager();
    private int recordedEvent;

    public static RecordedEventManager getInstance() {
        return INSTANCE;
    }

    public void setRecordedEvent(int recordedEvent) {
        this.recordedEvent = recordedEvent;
    }
}
