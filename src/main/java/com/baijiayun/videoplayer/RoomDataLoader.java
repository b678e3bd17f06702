/*
 * Loads playback room data over HTTP POST and downloads the files it points to. Each public method
 * wraps a blocking call in an Observable, and the call runs only when something subscribes. The
 * constructor takes the shared request manager and calls initHosts, which rewrites the global
 * HostConfig.HOSTS_WEB array. The URL getters index that array by deploy type, so initHosts must
 * run before any request. Form requests carry a User-Agent header built from the optional
 * userAgent, and every call is tagged with this loader so cancelRequests can abort them together.
 * Failures reach subscribers as LPError values: code -4 wraps an I/O failure, and timeoutError
 * covers a null response.
 */
package com.baijiayun.videoplayer;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.HostConfig;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.bean.Data;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineResponseData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.VideoData;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * DESC: 从HTTP加载播放房间的信息 1、房间的一切配置信息 2、下载不同类型的课件文件
 */
public class RoomDataLoader {

    public BJNetRequestManager requestManager;
    /**
     * One shared error instance. It is emitted for a null response and, in the room and video info
     * requests, for socket timeouts and unknown hosts.
     */
    public LPError timeoutError = new LPError(-1, "连接超时,请检查网络连接");
    /**
     * Null yields an empty User-Agent header; any other value is encoded before it is sent.
     */
    public String userAgent;
    /**
     * Sent unchanged as is_download by the room data request; it stays 0 unless setIsDownload or a
     * direct assignment changes it.
     */
    public int isDownload;

    public RoomDataLoader() {
        requestManager = NetRequestManagerProvider.getRequestManager();
        // Host setup runs on every construction, so SDK host settings changed before a loader is
        // created take effect. The hosts it writes are global and shared by all loaders.
        initHosts();
    }

    /**
     * 根据BJYPlayerSDK的配置 初始化真正的请求域名
     */
    public static void initHosts() {
        // An empty custom suffix falls back to the default domain suffix.
        String customEnvironmentSuffix = TextUtils.isEmpty(BJYPlayerSDK.customEnvironmentSuffix)
                ? "video-cloud.example" : BJYPlayerSDK.customEnvironmentSuffix;
        if (!TextUtils.isEmpty(BJYPlayerSDK.CUSTOM_DOMAIN)) {
            // Each branch builds three hosts, one per deploy type index. Infix "at" gives
            // "<domain>.test-at.<suffix>", "<domain>.beta-at.<suffix>" and "<domain>.at.<suffix>";
            // any other infix gives three identical hosts.
            if ("at".equals(BJYPlayerSDK.customEnvironmentInfix)) {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".test-").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".beta-").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix)};
            } else {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(customEnvironmentSuffix)};
            }
        } else if ("www".equals(BJYPlayerSDK.customAPIPrefix)) {
            // Prefix "www" gets "test-" and "beta-" variants at indexes 0 and 1; any other prefix
            // uses the same host at all three indexes.
            HostConfig.HOSTS_WEB = new String[]{
                    "https://test-".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://beta-".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix)};
        } else {
            HostConfig.HOSTS_WEB = new String[]{
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(customEnvironmentSuffix)};
        }
        // The system property "app.host", when set, takes the place of every host.
        String host = System.getProperty("app.host");
        if (!TextUtils.isEmpty(host)) {
            host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            HostConfig.HOSTS_WEB = new String[]{host, host, host};
        }
    }

    /**
     * Picks the host by DEPLOY_TYPE's type, which must be 0, 1 or 2 to fit the three-entry array.
     * True selects the room playback info path; false selects the video play URL path used by
     * requestVideoInfo.
     */
    public final String getPlayInfoUrl(boolean isRoomId) {
        int deployTypeIndex = BJYPlayerSDK.DEPLOY_TYPE.getType();
        if (isRoomId) {
            return HostConfig.HOSTS_WEB[deployTypeIndex].concat("/appapi/playback/getPlayInfo");
        } else {
            return HostConfig.HOSTS_WEB[deployTypeIndex].concat("/vod/video/getPlayUrl");
        }
    }

    public final String getExpressionInfoUrl() {
        int deployTypeIndex = BJYPlayerSDK.DEPLOY_TYPE.getType();
        return HostConfig.HOSTS_WEB[deployTypeIndex].concat("/appapi/playback/getExpressionInfo");
    }

    public final String getRoomOutlineUrl() {
        int deployTypeIndex = BJYPlayerSDK.DEPLOY_TYPE.getType();
        return HostConfig.HOSTS_WEB[deployTypeIndex].concat("/appapi/playback/getRoomOutline");
    }


    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * Delegates to the default constructor first, so the request manager and hosts are set up
     * before the user agent is stored.
     */
    @SuppressWarnings("unused")
    public RoomDataLoader(String userAgent) {
        this();
        this.userAgent = userAgent;
    }


    public Observable<List<RoomOutlineListBean.RoomOutlineData>> getRoomOutline(final long roomId,
                                                                                final String token,
                                                                                final String fids) {
        // Observable.create defers the blocking request until subscription, and each new
        // subscriber triggers a fresh request. Exceptions not caught inside reach the subscriber
        // through onError.
        return
                Observable.create(
                        e ->
                                requestRoomOutline(roomId, token, fids, e));
    }

    /**
     * 获取房间的课件大纲 缺失的fid补充空大纲
     */
    private void requestRoomOutline(long roomId, String token, String fids, ObservableEmitter<List<RoomOutlineListBean.RoomOutlineData>> ep) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        params.put("fids", fids);
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        Map<String, String> header = new HashMap<>();
        String userAgent = getUserAgent();
        // A null user agent still sends the header, with an empty value.
        if (userAgent == null) {
            userAgent = "";
        } else {
            userAgent = PBUtils.encodeHeadInfo(userAgent);
        }
        header.put("User-Agent", userAgent);
        BJNetCall call = requestManager.newPostCall(getRoomOutlineUrl(), body, header);
        // Only IOException is caught here. A JSON parse failure therefore reaches the subscriber
        // as its raw exception rather than as an LPError.
        try {
            // The call is tagged with this loader so cancelRequests can cancel it; a null response
            // is treated as a timeout.
            BJResponse resp = call.executeSync(this);
            if (resp == null) {
                LPRxUtils.onError(ep, timeoutError);
            } else if (resp.isSuccessful()) {
                String respStr = resp.getResponseString();
                // An empty body emits nothing and raises no error.
                if (!TextUtils.isEmpty(respStr)) {
                    RoomOutlineResponseData data = PBJsonUtils.parseString(respStr, RoomOutlineResponseData.class);
                    if (data.code == 0) {
                        List<RoomOutlineListBean.RoomOutlineData> outlines = data.roomOutlineList.getRoomOutline();
                        // Each requested fid that is missing from the server list gets an empty
                        // outline appended. For example, fids "a,b,c" with outlines for a and c
                        // emits [a, c, empty b]. A duplicate missing fid is added once, because
                        // the second pass finds the entry the first pass added. The list from
                        // getRoomOutline is changed in place.
                        String[] fidsArr = fids.split(",");
                        for (String s : fidsArr) {
                            boolean has = false;
                            for (RoomOutlineListBean.RoomOutlineData outline : outlines) {
                                if (TextUtils.equals(outline.getDocId(), s)) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                outlines.add(new RoomOutlineListBean.RoomOutlineData(s));
                            }
                        }
                        ep.onNext(outlines);
                    } else {
                        // A non-zero server code becomes an LPError carrying the server's code and
                        // message.
                        LPRxUtils.onError(ep, new LPError(data.code, data.message));
                    }
                }
            } else {
                LPRxUtils.onError(ep, new LPError(resp.code(), resp.message()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Code -4 marks an I/O failure. Unlike the room and video info requests, timeouts here
            // are not mapped to timeoutError.
            LPRxUtils.onError(ep, new LPError(-4, e));
        }
    }

    public Observable<File> downloadSignalFiles(final PBRoomData.PBSignal signal, final File localDir) {
        // On subscription, it emits either the local "all" file once or a single error.
        return Observable.create(e -> requestSignalFiles(signal, localDir, e));
    }

    /**
     * 下载课件信息 并且写入对应的文件夹
     */
    private void requestSignalFiles(PBRoomData.PBSignal signal, File localDir, ObservableEmitter<File> ep) throws Exception {

        PBRoomData.FileUrl all = signal.all;
        PBRoomData.FileUrl user = signal.user;

        // A command file with a URL replaces "all" only when at least one chat file exists. With
        // no chat files, the "all" URL is kept even if a command URL is set.
        if (signal.command != null
                && !TextUtils.isEmpty(signal.command.url)
                && signal.chat != null
                && signal.chat.length > 0) {
            all = signal.command;
        }

        //创建本地文件
        all.localFile = new File(localDir, PBUtils.md5Hex(all.url));
        // Local names, for "all" above as well, are the MD5 hex of each URL. One URL therefore
        // always maps to one file in localDir, and a later download overwrites it.
        if (user != null) {
            user.localFile = new File(localDir, PBUtils.md5Hex(user.url));
        }
        // Chat files only get their local paths here; this method downloads just the "all" and
        // "user" files.
        if (signal.chat != null) {
            for (PBRoomData.FileUrl fileUrl : signal.chat) {
                fileUrl.localFile = new File(localDir, PBUtils.md5Hex(fileUrl.url));
            }
        }

        BJLog.d("PlayerDataLoader", "download " + all.url);
        // The user file is downloaded only when the "all" file was, so an error of either is kept
        // for the check below.
        LPError error = downloadFileWithRetry(all.url, all.localFile);
        if (user != null && error == null) {
            BJLog.d("PlayerDataLoader", "download " + user.url);
            error = downloadFileWithRetry(user.url, user.localFile);
        }
        if (error != null) {
            LPRxUtils.onError(ep, error);
        } else {
            // Only the "all" file is emitted, even when a user file was downloaded too.
            ep.onNext(all.localFile);
        }

        // This log line runs after either outcome, including an error.
        BJLog.d("PlayerDataLoader", "done " + all.url);
    }

    /**
     * 下载聊天记录 chat.json
     */
    public Observable<ChatJsonDownloadInfo> downloadChatJson(final ChatJsonDownloadInfo chatJsonDownloadInfo) {
        return Observable.create(r -> requestChatJson(chatJsonDownloadInfo, r));
    }

    private void requestChatJson(ChatJsonDownloadInfo chatJsonDownloadInfo, ObservableEmitter<ChatJsonDownloadInfo> ep) throws Exception {
        LPError error = null;
        // With an empty URL nothing is downloaded, and the info object passes through unchanged.
        if (TextUtils.isEmpty(chatJsonDownloadInfo.url)) {
            ep.onNext(chatJsonDownloadInfo);
        } else {
            int count = 0;
            BJLog.d("PlayerDataLoader", "download chat.json " + chatJsonDownloadInfo.url);
            error = downloadFile(chatJsonDownloadInfo.url, chatJsonDownloadInfo.localFile);
            // Postfix count++ allows three retries after the first attempt. The checks pass for
            // count 0, 1 and 2 and stop at 3, so there are at most four downloads.
            while (error != null && 3 > count++) {
                error = downloadFile(chatJsonDownloadInfo.url, chatJsonDownloadInfo.localFile);
            }
            if (error != null) {
                BJLog.e("PlayerDataLoader", "error " + error.getMessage());
                LPRxUtils.onError(ep, error);
            } else {
                BJLog.d("PlayerDataLoader", "done download chat.json " + chatJsonDownloadInfo.url);
                ep.onNext(chatJsonDownloadInfo);
            }
        }
    }

    /**
     * Returns null on success, or else the error from the last of up to four attempts. Each
     * attempt rewrites the file from scratch, because opening the sink in downloadFile truncates
     * it.
     */
    public final LPError downloadFileWithRetry(String url, File localFile) {
        LPError error = downloadFile(url, localFile);
        if (error != null) {
            int count = 0;
            while (error != null && 3 > count++) {
                error = downloadFile(url, localFile);
            }
        }
        return error;
    }

    public Observable<ExpressionBean> getExpression(final String classId) {
        return
                Observable.create(
                        e ->
                                requestExpression(classId, e));
    }

    /**
     * 请求表情数据
     */
    private void requestExpression(String classId, ObservableEmitter<ExpressionBean> ep) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        Map<String, String> header = new HashMap<>();
        String userAgent = getUserAgent();
        if (userAgent == null) {
            userAgent = "";
        } else {
            userAgent = PBUtils.encodeHeadInfo(userAgent);
        }
        header.put("User-Agent", userAgent);
        BJNetCall call = requestManager.newPostCall(getExpressionInfoUrl(), body, header);
        // Only IOException is caught, so parse failures reach the subscriber unwrapped through
        // Observable.create.
        try {
            BJResponse resp = call.executeSync(this);
            if (resp == null) {
                LPRxUtils.onError(ep, timeoutError);
            } else if (resp.isSuccessful()) {
                String respStr = resp.getResponseString();
                if (!TextUtils.isEmpty(respStr)) {
                    // The parsed bean is emitted without any code check, so any non-empty
                    // successful reply goes straight to the subscriber.
                    ExpressionBean data = PBJsonUtils.parseString(respStr, ExpressionBean.class);
                    ep.onNext(data);
                }
            } else {
                LPRxUtils.onError(ep, new LPError(resp.code(), resp.message()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            LPRxUtils.onError(ep, new LPError(-4, e));
        }
    }

    /**
     * 获取服务器的房间初始化数据
     */
    public Observable<PBRoomData> getRoomData(final String classId, final long sessionId, final int serial, final String token) {
        return
                Observable.create(
                        e ->
                                requestRoomData(classId, sessionId, token, serial, e));
    }

    private void requestRoomData(final String classId, final long sessionId, final String token, final int serial, ObservableEmitter<PBRoomData> ep) throws Exception {
        final HashMap<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        // A negative sessionId or serial leaves session_id or version out of the request. For
        // example, serial -1 sends no version field.
        if (sessionId >= 0) {
            params.put("session_id", String.valueOf(sessionId));
        }
        params.put("token", token);
        if (serial >= 0) {
            params.put("version", String.valueOf(serial));
        }
        // These fields are constant. Only use_encrypt, which follows BJYPlayerSDK.IS_ENCRYPT, and
        // is_download, from the isDownload field, vary between calls.
        params.put("type", String.valueOf(1));
        params.put("skip_verify", String.valueOf(1));
        params.put("ver", String.valueOf(3));
        params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        params.put("client_type", "android");
        params.put("is_download", String.valueOf(isDownload));
        params.put("supports_https", "1");
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        Map<String, String> header = new HashMap<>();
        String userAgent = getUserAgent();
        if (userAgent == null) {
            userAgent = "";
        } else {
            userAgent = PBUtils.encodeHeadInfo(userAgent);
        }
        header.put("User-Agent", userAgent);
        BJNetCall call = requestManager.newPostCall(
                getPlayInfoUrl(true),
                body,
                header);
        try {
            BJResponse resp = call.executeSync(this);
            if (resp == null) {
                LPRxUtils.onError(ep, timeoutError);
            } else if (resp.isSuccessful()) {
                String respStr = resp.getResponseString();
                Data data = PBJsonUtils.parseString(respStr, Data.class);
                // Success requires code 0 in the JSON, and only the nested roomData is emitted.
                if (data.code == 0) {
                    ep.onNext(data.roomData);
                } else {
                    LPRxUtils.onError(ep, new LPError(data.code, data.message));
                }
            } else {
                LPRxUtils.onError(ep, new LPError(resp.code(), resp.message()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                LPRxUtils.onError(ep, timeoutError);
            } else {
                LPRxUtils.onError(ep, new LPError(-4, e));
            }
        }
    }

    public Observable<VideoItem> getVideoInfo(final long vid, final String token, final String accessKey) {
        return
                Observable.create(
                        e ->
                                requestVideoInfo(vid, token, accessKey, e));
    }

    /**
     * 获取视频信息地址
     */

    private void requestVideoInfo(final long vid, final String token, final String accessKey, ObservableEmitter<VideoItem> ep) throws Exception {
        final Map<String, String> params = new HashMap<>();
        params.put("vid", String.valueOf(vid));
        params.put("client_type", "android");
        params.put("token", token);
        params.put("ver", "2");
        params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        // access_key is sent only when it is non-empty.
        if (!TextUtils.isEmpty(accessKey)) {
            params.put("access_key", accessKey);
        }
        params.put("supports_https", "1");

        Map<String, String> header = new HashMap<>();
        String userAgent = getUserAgent();
        if (userAgent == null) {
            userAgent = "";
        } else {
            // The header is encoded with Utils.encodeHeadInfo here, where the other requests use
            // PBUtils.encodeHeadInfo.
            userAgent = Utils.encodeHeadInfo(userAgent);
        }
        header.put("User-Agent", userAgent);

        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        BJNetCall call = requestManager.newPostCall(getPlayInfoUrl(false), body, header);
        try {
            BJResponse resp = call.executeSync(this);
            if (resp == null) {
                LPRxUtils.onError(ep, timeoutError);
            } else if (resp.isSuccessful()) {
                String string = resp.getResponseString();
                BJLog.d("PlayerInfoLoader", "load videoInfo response str=" + string);
                VideoData videoData = PBJsonUtils.parseString(string, VideoData.class);
                if (videoData.code == 0) {
                    ep.onNext(videoData.data);
                } else {
                    BJLog.w("PlayerInfoLoader", "load videoInfo resp code is=" + videoData.code);
                    if (videoData.code == 5300) { //特殊错误码5300返回信息带url
                        // The LPError message then holds data.url rather than msg, so for 5300
                        // callers reading the message get that URL.
                        LPRxUtils.onError(ep, new LPError(videoData.code, videoData.data.url));
                    } else {
                        LPRxUtils.onError(ep, new LPError(videoData.code, videoData.msg));
                    }
                }
            } else {
                LPRxUtils.onError(ep, new LPError(resp.code(), resp.message()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                LPRxUtils.onError(ep, timeoutError);
            } else {
                LPRxUtils.onError(ep, new LPError(-4, e));
            }
        }
    }

    /**
     * Must be called before getRoomData is subscribed for the new value to be sent.
     */
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * 真正的文件下载行为
     */
    public LPError downloadFile(String url, File file) {

        // The call is built with the target file, but this method itself writes the response body
        // into that file below.
        BJNetCall call = requestManager.newDownloadCall(url, file, null);

        Source source = null;
        BufferedSink bufferedSink = null;
        try {
            BJFileLog.d(RoomDataLoader.class, "当前下载URL：" + "," + url);
            BJResponse resp = call.executeSync(this);
            if (resp == null) {
                // A null response returns timeoutError, and the file is never opened for writing.
                return timeoutError;
            } else if (!resp.isSuccessful()) {
                return new LPError(resp.code(), resp.message());
            }
            // Opening the sink truncates any existing file, so a retry never appends to a partial
            // earlier download.
            bufferedSink = Okio.buffer(Okio.sink(file));
            Buffer sinkBuffer = bufferedSink.buffer();
            ResponseBody body = resp.getResponse().body();
            source = body.source();
            long bytesRead;
            // Each read moves up to 204800 bytes into the sink's own buffer, and emit() writes
            // completed segments to the file. The leftover bytes are written when the sink is
            // closed in the finally block.
            while ((bytesRead = source.read(sinkBuffer, 200 * 1024)) != -1) {
                bufferedSink.emit();
            }

        } catch (IOException e) {
            // A failure mid-transfer leaves the bytes written so far in the file; the finally
            // block still closes both streams.
            return new LPError(-4, e);
        } finally {
            if (source != null) {
                Util.closeQuietly(source);
            }
            if (bufferedSink != null) {
                Util.closeQuietly(bufferedSink);
            }
        }
        // Null tells downloadFileWithRetry and requestChatJson that the download succeeded.
        return null;
    }


    public void cancelRequests() {
        // Cancels every call this loader has tagged with itself, across all of its request types.
        requestManager.cancelCalls(this);
    }

}
