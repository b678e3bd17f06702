/*
 * Turns the room's numeric cloud record status into the three states the bottom menu shows.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.livecore.models.LPCloudRecordModel;

/** The cloud recording's status as the bottom menu shows it. */
public enum CloudRecordStatus {
    Stopped, Recording, Paused;

    /** Status 1 is recording, 2 paused, anything else stopped. */
    public static CloudRecordStatus getCloudRecordStatus(LPCloudRecordModel.LPRecordValueModel value) {
        // value must be non-null; a null value throws here.
        switch (value.status) {
            case 1:
                return Recording;
            case 2:
                return Paused;
            default:
                return Stopped;
        }
    }
}
