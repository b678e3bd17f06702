/*
 * Wraps the count object in the common data response and reads its un_read_count key.
 */
package com.nj.baijiayun.module_public.bean.response;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.base.DataResponse;

/**
 * How many of the user's messages are unread.
 */
public class MessageResponse extends DataResponse<MessageResponse.CountBean> {

    /**
     * Yields 0 when the response carries no data at all.
     */
    public int getUnReadCount() {
        return getData() == null ? 0 : getData().unReadCount;
    }

    public static class CountBean {
        @SerializedName("un_read_count")
        private int unReadCount;
    }
}
