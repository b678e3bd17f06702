package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.UpdateBean;
import com.nj.baijiayun.module_public.bean.response.MessageResponse;
import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ShareApi {
    @GET("api/app/getSchool")
    Observable<SchoolListResponse> getSchoolList();

    @GET
    Observable<DataResponse<UpdateBean>> getLatestVersion(@Url String url);

    @GET("api/app/message/unread")
    Observable<MessageResponse> getMessageCount();
}
