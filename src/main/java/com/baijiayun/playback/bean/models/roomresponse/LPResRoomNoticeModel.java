/*
 * Announcement with content and link, compared by value.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;

import java.util.Objects;

/** The room's announcement. */
public class LPResRoomNoticeModel implements IAnnouncementModel {
    public String content;
    public String link;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both content and link match, nulls included through Objects.equals;
        // hashCode hashes the same two fields, so equal notices hash alike.
        return o instanceof LPResRoomNoticeModel && Objects.equals(content, ((LPResRoomNoticeModel) o).content)
                && Objects.equals(link, ((LPResRoomNoticeModel) o).link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, link);
    }
}
