package com.baijiayun.livecore.network;

import android.text.TextUtils;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPException;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client of the live API over HTTP. Its host is made of LiveSDK's domain parts: the API prefix
 * and the suffix, or a school's private prefix, the infix and the suffix. The system property
 * "app.host", when set, takes the place of that host. The API answers
 * {"code": 0, "msg": "...", "data": {...}}; any other code is an error the API names.
 */
public class LPWebServer {
    private static final String HOST_SETTING = "app.host";
    private static final String ENTER_ROOM_PATH = "live/room/enter";

    private final OkHttpClient client = new OkHttpClient();

    /** The API's base URL, ending in "/". */
    public static String getHost() {
        String domain = TextUtils.isEmpty(LiveSDK.customEnvironmentPrefix) ? LiveSDK.customAPIPrefix
                : LiveSDK.customEnvironmentPrefix + "." + LiveSDK.customEnvironmentInfix;
        String host = System.getProperty(HOST_SETTING, "https://" + domain + "." + LiveSDK.customEnvironmentSuffix);
        return host.endsWith("/") ? host : host + "/";
    }

    /** Posts the enter-room form and reads the room's data from the answer. */
    public LPEnterRoomNative requestEnterRoom(Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(getHost() + ENTER_ROOM_PATH).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + ENTER_ROOM_PATH);
            }
            JsonObject answer = LPJsonUtils.toJsonObject(response.body().string());
            int code = answer.get("code").getAsInt();
            if (code != 0) {
                throw new LPException(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
            }
            return LPJsonUtils.parseJsonObject(answer.get("data"), LPEnterRoomNative.class);
        }
    }
}
