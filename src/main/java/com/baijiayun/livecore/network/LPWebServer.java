package com.baijiayun.livecore.network;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPException;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomNote;
import com.baijiayun.livecore.models.LPStudyRoomQuestionModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client of the live API over HTTP. Its host is made of LiveSDK's domain parts: the API prefix
 * and the suffix, or a school's private prefix, the infix and the suffix. The system property
 * "app.host", when set, takes the place of that host. The API answers
 * {"code": 0, "msg": "...", "data": {...}}; any other code is an error the API names. The study
 * room's requests are streams that post on an IO thread and give the answer's data once.
 */
public class LPWebServer {
    private static final String HOST_SETTING = "app.host";
    private static final String ENTER_ROOM_PATH = "live/room/enter";

    private final OkHttpClient client = new OkHttpClient();
    private final BJNetRequestManager calls = new BJNetRequestManager(client);

    /** The API's base URL, ending in "/". */
    public static String getHost() {
        String domain = TextUtils.isEmpty(LiveSDK.customEnvironmentPrefix) ? LiveSDK.customAPIPrefix
                : LiveSDK.customEnvironmentPrefix + "." + LiveSDK.customEnvironmentInfix;
        String host = System.getProperty(HOST_SETTING, "https://" + domain + "." + LiveSDK.customEnvironmentSuffix);
        return host.endsWith("/") ? host : host + "/";
    }

    /** Posts the enter-room form and reads the room's data from the answer. */
    public LPEnterRoomNative requestEnterRoom(Map<String, String> params) throws IOException {
        return LPJsonUtils.parseJsonObject(post(ENTER_ROOM_PATH, params), LPEnterRoomNative.class);
    }

    /** What the user had in the study room before coming back. */
    public Observable<LPStudyReEnterInfo> requestStudyReEnterInfo(long roomId, boolean isTeacher) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("is_teacher", isTeacher ? "1" : "0");
        return request("live/study/reenter_info", params)
                .map(data -> LPJsonUtils.parseJsonObject(data, LPStudyReEnterInfo.class));
    }

    public Observable<LPStudyRoomNote> requestStudyRoomNote(long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return request("live/study/note", params).map(data -> LPJsonUtils.parseJsonObject(data, LPStudyRoomNote.class));
    }

    /** The user's questions and their answers. */
    public Observable<List<LPStudyRoomQuestionModel>> requestStudyQuestionList(String roomId, String token, String userNumber) {
        return request("live/study/question/list", questionParams(roomId, token, userNumber))
                .map(data -> LPJsonUtils.gson.<List<LPStudyRoomQuestionModel>>fromJson(data,
                        new TypeToken<List<LPStudyRoomQuestionModel>>() {
                        }.getType()));
    }

    /** The user's question that has no answer yet. */
    public Observable<LPStudyRoomQuestionModel> requestStudyQuestionNotAnswered(String roomId, String token, String userNumber) {
        return request("live/study/question/unanswered", questionParams(roomId, token, userNumber))
                .map(data -> LPJsonUtils.parseJsonObject(data, LPStudyRoomQuestionModel.class));
    }

    /**
     * Asks a question: its pictures' codes, its text and the images the user picked, which are
     * uploaded first (live/study/question/upload_image) and posted by their addresses; true once it is in.
     */
    public Observable<Boolean> requestStudySubmitQuestion(String roomId, String token, String userName, String userNumber,
                                                          List<String> vcodes, String questionMsg, List<String> answerMsg) {
        Map<String, String> params = questionParams(roomId, token, userNumber);
        params.put("user_name", userName);
        params.put("vcodes", LPJsonUtils.gson.toJson(vcodes));
        params.put("question", questionMsg);
        return Observable.fromIterable(answerMsg)
                .concatMap(path -> upload("live/study/question/upload_image", questionParams(roomId, token, userNumber),
                        new File(path), path).map(data -> data.getAsJsonObject().get("url").getAsString()))
                .toList().toObservable()
                .flatMap(urls -> {
                    params.put("answers", LPJsonUtils.gson.toJson(urls));
                    return request("live/study/question/submit", params);
                }).map(data -> true);
    }

    /** Takes back the user's unanswered question; true once it is gone. */
    public Observable<Boolean> requestStudyRecallQuestion(String roomId, String token, String userNumber) {
        return request("live/study/question/recall", questionParams(roomId, token, userNumber)).map(data -> true);
    }

    /** The address a phone opens to stand in as this user's camera; it names the user it serves. */
    public Observable<String> requestAsCameraUrl(long roomId, String token, String userNumber, int os, int userRole) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        params.put("user_number", userNumber);
        params.put("os", String.valueOf(os));
        params.put("user_role", String.valueOf(userRole));
        return request("live/room/as_camera_url", params).map(data -> data.getAsJsonObject().get("url").getAsString());
    }

    /**
     * Posts the file, with the params, to the path on an IO thread; on the main thread the callback
     * hears the progress and then the answer, or the failure. cancelCalls(tag) stops the tag's.
     */
    public void upload(String path, Map<String, String> params, File file, Object tag, BJProgressCallback callback) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                BJResponse response = calls.newPostCall(getHost() + path,
                        BJRequestBody.createWithMultiForm(params, "file", file), null).executeSync(tag);
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    callback.onProgress(file.length(), file.length());
                    callback.onResponse(response);
                });
            } catch (IOException e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onFailure(e));
            }
        });
    }

    /** Uploads the file as upload(..) does and gives the data of the API's answer once. */
    public Observable<JsonElement> upload(String path, Map<String, String> params, File file, Object tag) {
        return Observable.create(emitter -> upload(path, params, file, tag, new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFailure(Exception e) {
                emitter.tryOnError(e);
            }

            @Override
            public void onResponse(BJResponse response) {
                try {
                    emitter.onNext(LPJsonUtils.toJsonObject(response.getResponseString()).get("data"));
                    emitter.onComplete();
                } catch (IOException e) {
                    emitter.tryOnError(e);
                }
            }
        }));
    }

    /** Posts the form to the path on an IO thread; on the main thread the callback hears the answer or the failure. */
    public void call(String path, Map<String, String> params, Object tag, BJNetCallback callback) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                BJResponse response = calls.newPostCall(getHost() + path, BJRequestBody.createWithFormEncode(params), null)
                        .executeSync(tag);
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onResponse(response));
            } catch (IOException e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onFailure(e));
            }
        });
    }

    /** Downloads what the path with the query serves into the file; cancelCalls(tag) stops it. */
    public void download(String path, String query, File file, Object tag, BJDownloadCallback callback) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                BJResponse response = calls.newDownloadCall(getHost() + path + "?" + query, file, null).executeSync(tag);
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + path);
                }
                java.nio.file.Files.copy(response.getResponse().body().byteStream(), file.toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    callback.onProgress(file.length(), file.length());
                    callback.onDownloadFinish(response, file);
                });
            } catch (IOException e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onFailure(e));
            }
        });
    }

    /** Stops the uploads, calls and downloads of the tag. */
    public void cancelCalls(Object tag) {
        calls.cancelCalls(tag);
    }

    /** A page, from 1, of the live show's products: their "total" and the page's "list". */
    public Observable<JsonObject> requestLiveProducts(long roomId, String token, int page, int pageSize) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        return request("live/show/products", params).map(JsonElement::getAsJsonObject);
    }

    /** The likes the live show has had so far. */
    public Observable<Integer> requestLiveLikeCount(long roomId, String token) {
        return request("live/show/like_count", roomParams(roomId, token))
                .map(data -> data.getAsJsonObject().get("count").getAsInt());
    }

    /** The room and the user's token, as most requests name them. */
    public static Map<String, String> roomParams(long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return params;
    }

    private static Map<String, String> questionParams(String roomId, String token, String userNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("token", token);
        params.put("user_number", userNumber);
        return params;
    }

    /** Posts the form to the path on an IO thread and gives the answer's data once. */
    public Observable<JsonElement> request(String path, Map<String, String> params) {
        return Observable.fromCallable(() -> post(path, params)).subscribeOn(Schedulers.io());
    }

    /** Posts the form to the path and gives the answer's data (JSON null when it has none). */
    private JsonElement post(String path, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(getHost() + path).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + path);
            }
            JsonObject answer = LPJsonUtils.toJsonObject(response.body().string());
            int code = answer.get("code").getAsInt();
            if (code != 0) {
                throw new LPException(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
            }
            return answer.has("data") ? answer.get("data") : com.google.gson.JsonNull.INSTANCE;
        }
    }
}
