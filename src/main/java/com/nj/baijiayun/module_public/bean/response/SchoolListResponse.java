/*
 * Unlike the other responses, maps code and a bare province list directly; only the list has a
 * getter.
 */
package com.nj.baijiayun.module_public.bean.response;

import com.nj.baijiayun.module_public.bean.PublicSchoolWrapper;

import java.util.List;

public class SchoolListResponse {
    private int code;
    private List<PublicSchoolWrapper.Province> data;

    public List<PublicSchoolWrapper.Province> getData() {
        return data;
    }
}
