/*
 * Deserialization fills the page's list field. If the page has no "list" entry, getList returns
 * null, not an empty list.
 */
package com.nj.baijiayun.module_public.temple;

import com.nj.baijiayun.module_common.base.DataResponse;

import java.util.List;

/**
 * A page of a paged list of T: the data holds the page's items as "list".
 */
public class BaseListPageWrapperResponse<T> extends DataResponse<BaseListPageWrapperResponse.Page<T>> {

    public static class Page<T> {
        private List<T> list;

        public List<T> getList() {
            return list;
        }
    }
}
