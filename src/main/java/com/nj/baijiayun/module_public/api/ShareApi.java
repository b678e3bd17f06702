package com.nj.baijiayun.module_public.api;

import com.google.gson.JsonElement;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.UpdateBean;
import com.nj.baijiayun.module_public.bean.response.MessageResponse;
import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;

import io.reactivex.Observable;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ShareApi {
    @GET("api/app/getSchool")
    Observable<SchoolListResponse> getSchoolList();

    @GET
    Observable<DataResponse<UpdateBean>> getLatestVersion(@Url String url);

    @GET("api/app/message/unread")
    Observable<MessageResponse> getMessageCount();

    /** Adds a course to the user's favourites; the answer's data is the favourite's id. */
    @FormUrlEncoded
    @POST("api/app/collect")
    Observable<DataResponse<JsonElement>> postCollect(@Field("course_basis_id") int courseId);

    /** Removes a favourite by its id. */
    @DELETE("api/app/collect/{id}")
    Observable<DataResponse<JsonElement>> cancelCollect(@Path("id") int collectId);
}
