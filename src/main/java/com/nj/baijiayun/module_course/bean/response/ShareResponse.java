/*
 * Maps the share answer's title, content and url into a nested bean, which the view's showShare
 * takes.
 */
package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;

/**
 * What sharing a course sends: a title, a line of text and the link.
 */
public class ShareResponse extends DataResponse<ShareResponse.ShareBean> {

    /** The share content. */
    public static class ShareBean {
        /**
         * Each field is null when the answer omits it; nothing here checks them.
         */
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
