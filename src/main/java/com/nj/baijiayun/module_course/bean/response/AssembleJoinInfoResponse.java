/*
 * Unwraps the open-group list, which the answer nests under a list field inside data.
 */
package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.AssembleJoinInfoBean;

import java.util.List;

/**
 * The open groups of a group buy.
 */
public class AssembleJoinInfoResponse extends DataResponse<AssembleJoinInfoResponse.JoinList> {

    /** The groups, as the answer wraps them. */
    public static class JoinList {
        /**
         * Stays null when the answer has no list field, so getList can return null.
         */
        private List<AssembleJoinInfoBean> list;

        public List<AssembleJoinInfoBean> getList() {
            return list;
        }
    }
}
