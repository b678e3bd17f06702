package com.nj.baijiayun.module_public.net.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.p_set.bean.response.SupervisionListRes;

import g.a.r;

import l.c.e_2;
import l.c.m;

/**
 * Retrofit endpoints for user auth info and parental supervision, returned as Rx streams.
 */
public interface UserApi {

    @m("api/app/setAuthInfo")
    r<DataResponse<UserInfoBean>> setAuthInfo(@l.c.r("auth_name") String name, @l.c.r("auth_num") String num);

    @e_2("api/app/parentalSupervision")
    r<SupervisionListRes> getParentalSupervision();
}
