/*
 * Declares the share and other app requests as a Retrofit interface. Each method returns an RxJava
 * Observable that sends its request only when subscribed. Paths are relative to the client's base
 * URL. Ids go into the path, and other values into the query, form fields or a multipart part.
 * Most answers come wrapped in DataResponse.
 */
package com.nj.baijiayun.module_public.api;

import com.google.gson.JsonElement;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.ClockActivityBean;
import com.nj.baijiayun.module_public.bean.UpdateBean;
import com.nj.baijiayun.module_public.bean.response.MessageResponse;
import com.nj.baijiayun.module_public.bean.response.PublicUploadRes;
import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.widget.banner.BannerData;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ShareApi {
    /** What the page at the address shares. */
    @GET("api/app/share")
    Observable<DataResponse<ShareInfo>> getShareInfo(@Query("url") String url);

    /** What the page of that id, type key and address shares; type 1 is a share key's own. */
    @GET("api/app/shareInfo")
    Observable<DataResponse<ShareInfo>> share(@Query("id") String id, @Query("type") String pathKey,
            @Query("url") String url, @Query("share_type") int shareType);

    /** The clock-in activity, with its poster when it has one. */
    @GET("api/app/clock/activity/{id}")
    Observable<DataResponse<ClockActivityBean>> getClockActivity(@Path("id") String id);

    /** The poster image (its address) made for the page at the address. */
    @GET("api/app/poster")
    Observable<DataResponse<String>> getPoster(@Query("url") String url);

    /** The poster template of a clock-in record. */
    @GET("api/app/clock/share/{id}")
    Observable<DataResponse<BannerData>> getClockInShareTemplate(@Path("id") String id);

    /**
     * Answered as its own SchoolListResponse, not inside DataResponse.
     */
    @GET("api/app/getSchool")
    Observable<SchoolListResponse> getSchoolList();

    @GET
    Observable<DataResponse<UpdateBean>> getLatestVersion(@Url String url);

    /**
     * The unread count is parsed directly into MessageResponse rather than a DataResponse wrapper.
     */
    @GET("api/app/message/unread")
    Observable<MessageResponse> getMessageCount();

    /** Adds a course to the user's favourites; the answer's data is the favourite's id. */
    @FormUrlEncoded
    @POST("api/app/collect")
    Observable<DataResponse<JsonElement>> postCollect(@Field("course_basis_id") int courseId);

    /** Removes a favourite by its id. */
    @DELETE("api/app/collect/{id}")
    Observable<DataResponse<JsonElement>> cancelCollect(@Path("id") int collectId);

    /** Uploads a file; the answer holds what the server keeps of it. */
    @Multipart
    @POST("api/app/upload")
    Observable<PublicUploadRes> upload(@Part MultipartBody.Part file);
}
