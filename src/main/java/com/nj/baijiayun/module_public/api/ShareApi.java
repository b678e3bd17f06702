package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ShareApi {
    @GET("api/app/getSchool")
    Call<SchoolListResponse> getSchoolList();
}
