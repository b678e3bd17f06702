/*
 * Adapts the generic RTC interface of BaseAdapter onto a TRTC engine, and turns engine events and
 * statistics into this SDK's callbacks and JSON reports. Most public calls log when debugEnabled
 * is set and then post a task object to workHandler, so engine work runs on the worker thread in
 * posting order. View binding goes to mainHandler instead. The inner TrtcListener receives engine
 * callbacks, keeps remoteStreams and UserState current, converts string ids to ints and forwards
 * to RtcCallback. It also sends join, leave and per-stream statistics reports over dataChannel.
 * Instances come only from create(), which registers the listener before the adapter is returned.
 */
package org.jaltavia.sdk.adapter.impl;

import android.content.Context;
import android.os.Bundle;

import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.boom.webrtc.sdk.VloudClient;
import org.boom.webrtc.sdk.VloudDataChannel;
import org.boom.webrtc.sdk.util.CpuUtil;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCLogLevel;
import org.jaltavia.sdk.ErrorListener;
import org.jaltavia.sdk.OfflineReason;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.RtcCallback;
import org.jaltavia.sdk.StatsListener;
import org.jaltavia.sdk.adapter.BaseAdapter;
import org.jaltavia.sdk.adapter.CanvasView;
import org.jaltavia.sdk.adapter.RtcHost;
import org.jaltavia.sdk.adapter.util.RemoteUserUtil;
import org.jaltavia.sdk.model.config.AudioConfig;
import org.jaltavia.sdk.model.config.ScreenConfig;
import org.jaltavia.sdk.model.config.VideoConfig;
import org.jaltavia.sdk.model.data.JoinInfo;
import org.jaltavia.sdk.model.data.RtcStats;
import org.jaltavia.sdk.model.data.UserState;
import org.jaltavia.sdk.model.data.VolumeInfo;
import org.jaltavia.sdk.utils.LogLevelUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every setter that posts a task hands it this adapter, which is why most fields are
 * package-private rather than private.
 */
public class TrtcAdapter extends BaseAdapter {

    /**
     * Field initializers run after the super(...) call in the constructor has returned, so this
     * reads the inherited context as BaseAdapter's constructor left it.
     */
    TrtcEngine engine = new TrtcEngine(context);
    /**
     * Gates nearly all debug logging in this class; in the code here it is only set by
     * setExtraParameters, from trtc.global.config.native_log.enable, and it starts false.
     */
    boolean debugEnabled;
    boolean localAudioMuted = false;
    boolean localVideoMuted = false;


    /**
     * Frame rate a stream must exceed in computeStutter to count as smooth.
     */
    int qualityThreshold = 2;
    /**
     * Loss rate a stream must stay below in computeStutter; a loss of exactly 30 already counts as
     * a stutter.
     */
    int lossThreshold = 30;
    int streamFps = 30;
    int localFps = 30;
    int remoteFps = 30;

    /**
     * Sent as the "room" field of every report and converted with toIntRoomId for the join, leave,
     * evicted and room-closed callbacks.
     */
    String roomId;
    String selfId;
    /**
     * Copied into every stats report and passed to buildReport by sendReport.
     */
    String callId;
    /**
     * Compared as a string with "7.5" in convertStatistics to decide whether remote
     * jitterBufferDelay is overwritten with -1.
     */
    private String sdkVersion = "8.3.9893";

    /**
     * Target of every forwarded engine event; it is replaced only through a posted
     * SetCallbackTask, so events that arrive before that task runs reach the previous value.
     */
    RtcCallback callback;

    VideoConfig videoConfig;
    VideoConfig subVideoConfig;
    /**
     * Keyed by the integer form of each remote user id; filled on onRemoteUserEnterRoom, emptied
     * per user on onRemoteUserLeaveRoom, and read by getUserState and onFirstVideoFrame.
     */
    Map<Integer, StreamView> remoteStreams;
    Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    Map<Integer, Boolean> subStreamMuted = new HashMap<>();
    Map<Integer, Boolean> localMuteMap = new HashMap<>();
    /**
     * Starts at the most verbose level; setExtraParameters replaces it with LogLevelUtil.fromValue
     * of the native_log.level integer.
     */
    private BRTCLogLevel logLevel = BRTCLogLevel.BRTCLogLevelVerbose;

    boolean autoPublish = true;
    boolean autoSubscribe = true;
    boolean autoRecord = false;

    /**
     * One listener instance serves the whole adapter; initEngine registers it with the engine.
     */
    private TrtcListener listener = new TrtcListener();
    /**
     * Channel every JSON report is written to; onExitRoom closes it, destroys it and sets it to
     * null.
     */
    VloudDataChannel dataChannel;

    /**
     * Private so that construction goes through create(). Vloud logging is cut to errors before
     * initClient, so initialization logs at that level too. remoteStreams is created here, after
     * the field initializers have already built the engine.
     */
    private TrtcAdapter(RtcHost host) {
        super(host, "TBRTC");

        VloudClient.setLoggingLevel(Logging.Severity.LS_ERROR);
        VloudClient.initClient(context);

        remoteStreams = new HashMap<>();
    }

    /**
     * Only queues the exit; the outcome reaches the app later through TrtcListener.onExitRoom,
     * which also sends the leave report.
     */
    @Override
    public void leaveRoom() {

        if (debugEnabled) {
            LogUtil.d("TXRTC", "leaveRoom: ");
        }
        workHandler.post(new ExitRoomTask(this));
    }

    /**
     * Unlike the other controls this calls the engine directly on the caller's thread instead of
     * posting a task.
     */
    @Override
    public void switchCamera() {
        engine.switchCamera();
    }

    /**
     * Must run before any engine event is expected; create() calls it straight after construction.
     */
    private void initEngine() {
        engine.setListener(listener);
    }

    /**
     * Hands out the engine's beauty manager for direct use, bypassing the worker-thread queue.
     */
    public TXBeautyManager getBeautyManager() {
        if (engine != null) {
            return engine.getBeautyManager();
        }
        return null;
    }

    /**
     * The mute flag travels in a CameraPublishTask; like the other setters this returns before the
     * change is applied on the worker thread.
     */
    @Override
    public void muteLocalAudioStream(boolean mute) {
        if (debugEnabled) {
            LogUtil.d("TXRTC", "muteLocalAudioStream: " + mute);
        }

        workHandler.post(new CameraPublishTask(this, mute));
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean mute) {
        if (debugEnabled) {
            LogUtil.d("TXRTC", "muteAllRemoteAudioStreams: " + mute);
        }
        // One task covers every remote audio stream instead of one task per uid.
        workHandler.post(new MuteAllStreamsTask(this, mute));
    }

    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        if (debugEnabled) {
            LogUtil.d("TXRTC", "muteAllRemoteVideoStreams: " + mute);
        }
        workHandler.post(new MuteAllRemoteVideoTask(this, mute));
    }


    /**
     * DestroyTask is queued only while a work thread exists; base teardown then runs on the
     * calling thread right away, without waiting for the task.
     */
    @Override
    public void destroy() {
        if (workThread != null) {
            workHandler.post(new DestroyTask(this));
        }

        super.destroy();
    }

    /**
     * Returns null for a uid with no StreamView, that is one that never entered or has already
     * left.
     */
    UserState getUserState(int uid) {
        StreamView streamView = remoteStreams.get(uid);
        if (streamView != null) {
            return streamView.getStream();
        }
        return null;
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        if (debugEnabled) {
            LogUtil.d("TXRTC", "enableLocalAudio: " + enable);
        }
        workHandler.post(new AudioEnableTask(this, enable));
    }

    @Override
    public void muteRemoteVideoStream(int uid, boolean mute) {
        if (debugEnabled) {
            LogUtil.i("TXRTC", "muteRemoteVideoStream, uid:" + uid + ", mute:" + mute);
        }
        workHandler.post(new RemoteVideoSubscribeTask(this, mute, uid));
    }

    @Override
    public void setLocalRenderMode(RenderMode mode) {
        workHandler.post(new SetLocalRenderModeTask(this, mode));
    }

    /**
     * A null canvas is ignored. Otherwise the canvas must be a CanvasView, or the cast throws
     * ClassCastException; setLocalView and setRemoteView check this before posting. A fresh
     * TXCanvas is built on the view's own context, given the view's config, and attached to it.
     */
    void bindCanvas(BRTCCanvas bRTCCanvas) {
        if (bRTCCanvas == null) {
            return;
        }
        CanvasView brtcCanvasView = (CanvasView) bRTCCanvas;
        TXCanvas canvas = (TXCanvas) this.createCanvas(brtcCanvasView.getContext());

        canvas.setConfig(brtcCanvasView.getConfig());
        brtcCanvasView.setCanvas(canvas);
    }

    /**
     * The only way to obtain an adapter; wiring the listener here means callbacks are hooked
     * before the caller can join a room.
     */
    public static TrtcAdapter create(RtcHost host) {
        TrtcAdapter adapter = new TrtcAdapter(host);
        adapter.initEngine();
        return adapter;
    }

    @Override
    public void setCallback(RtcCallback callback) {
        // The callback is swapped on the worker thread, in order with the other queued tasks.
        workHandler.post(new SetCallbackTask(this, callback));
    }

    // 0 while the loss rate stays below the limit and the frame rate above the minimum, else 1
    private int computeStutter(
            int lossRate,
            int fps
    ) {
        // With the defaults, loss 12 and fps 15 gives 0; loss 30 gives 1 because 30 is not below
        // 30; fps 2 gives 1 because 2 is not above 2.
        return lossRate < lossThreshold && fps > qualityThreshold ? 0 : 1;
    }

    @Override
    public void setAudioConfig(AudioConfig audioConfig) {
        workHandler.post(new SetAudioConfigTask(this, audioConfig));
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        if (debugEnabled) {
            LogUtil.d("TXRTC", "muteLocalVideoStream: " + mute);
        }
        // The mute flag travels in a CameraEnableTask, posted in order behind any earlier worker
        // tasks.
        workHandler.post(new CameraEnableTask(this, mute));
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean mute) {
        if (debugEnabled) {
            LogUtil.i("TXRTC", "muteRemoteAudioStream: uid-" + uid + ", mute:" + mute);
        }
        workHandler.post(new RemoteAudioSubscribeTask(this, mute, uid));
    }

    @Override
    public void setVideoConfig(VideoConfig videoConfig) {
        workHandler.post(new SetVideoConfigTask(this, videoConfig));
    }

    @Override
    public void setScreenConfig(ScreenConfig brtcScreenConfig) {
        workHandler.post(new SetScreenConfigTask(this, brtcScreenConfig));
    }

    /**
     * The type check runs on the caller's thread: anything that is not a CanvasView, null included
     * since instanceof is false for null, is reported as onError(-1) and nothing is posted. A
     * valid canvas is bound on the main handler, not the worker.
     */
    @Override
    public void setLocalView(BRTCCanvas bRTCCanvas) {
        if (!(bRTCCanvas instanceof CanvasView)) {
            callback.onError(-1);
        } else {
            mainHandler.post(new SetLocalViewTask(this, bRTCCanvas));
        }
    }

    @Override
    public void startLocalPreview() {
        workHandler.post(new StartLocalPreviewTask(this));
    }


    /**
     * Same check as setLocalView; the uid travels with the task, so the remote view can be bound
     * before that user has a StreamView.
     */
    @Override
    public void setRemoteView(int uid, BRTCCanvas canvas) {
        if (!(canvas instanceof CanvasView)) {
            callback.onError(-1);
            return;
        }
        mainHandler.post(new SetRemoteViewTask(this, canvas, uid));
    }

    @Override
    public void setRemoteStatsListener(int uid, StatsListener listener) {
        workHandler.post(new SetRemoteStatsListenerTask(this, uid, listener));
    }

    @Override
    public void setErrorListener(int uid, ErrorListener listener) {
        workHandler.post(new SetErrorListenerTask(this, uid, listener));
    }


    @Override
    public void setRemoteRenderMode(RenderMode mode) {
        workHandler.post(new SetRemoteRenderModeTask(this, mode));
    }

    /**
     * Always builds a TXCanvas, which bindCanvas depends on when it casts the result.
     */
    public BRTCCanvas createCanvas(Context context) {
        return new TXCanvas(context);
    }

    @Override
    public void setLogLevel(BRTCLogLevel level) {
        workHandler.post(new SetLogLevelTask(this, level));
    }


    /**
     * Only the key trtc.global.config, matched without regard to case, has an effect, and only its
     * native_log object with keys enable and level. For
     * {"trtc.global.config":{"native_log":{"enable":true,"level":2}}} debugEnabled becomes true
     * and logLevel becomes LogLevelUtil.fromValue(2). Null or empty input returns at once. Other
     * keys are logged and ignored.
     */
    @Override
    public void setExtraParameters(String parameters) {

        if (parameters == null || parameters.isEmpty()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(parameters);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                // Every top-level value must be a JSON object; otherwise getJSONObject throws, the
                // catch below ends the loop, and keys already handled keep their effect.
                JSONObject object = jsonObject.getJSONObject(key);
                // Logged whether or not debugEnabled is set.
                LogUtil.d("TXRTC", "setExtraParameters, (" + key + ")=(" + object.toString() + ")");

                if (key.compareToIgnoreCase("trtc.global.config") == 0) {
                    if (object instanceof JSONObject) {
                        if (object.has("native_log")) {
                            JSONObject logSetting = object.getJSONObject("native_log");
                            if (logSetting != null && logSetting instanceof JSONObject) {

                                Iterator<String> settingKeys = logSetting.keys();
                                while (settingKeys.hasNext()) {
                                    String logKey = settingKeys.next();

                                    if (logKey.compareToIgnoreCase("enable") == 0) {
                                        // getBoolean throws JSONException for a value it cannot
                                        // read as a boolean, which ends all further processing.
                                        this.debugEnabled = logSetting.getBoolean(logKey);
                                    } else if (logKey.compareToIgnoreCase("level") == 0) {
                                        logLevel = LogLevelUtil.fromValue(logSetting.getInt(logKey));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each Boolean argument that is null leaves that field untouched, so callers change one flag
     * at a time; onUserAudioAvailable passes only audioAvailable, for example. With no StreamView
     * for the uid, a fresh UserState is built using the string id for both of its arguments.
     */
    void updateUserState(
            int uid,
            Boolean videoAvailable,
            Boolean audioAvailable,
            Boolean videoMuted,
            Boolean subStreamMuted
    ) {
        UserState state = getUserState(uid);
        if (state == null) {
            String userId = toStringUserId(uid);
            state = new UserState(userId, userId);
        }

        if (videoAvailable != null) {
            state.setVideoAvailable(videoAvailable);
        }

        if (audioAvailable != null) {
            state.setAudioAvailable(audioAvailable);
        }

        if (videoMuted != null) {
            state.setVideoMuted(videoMuted);
        }

        if (subStreamMuted != null) {
            state.setSubStreamMuted(subStreamMuted);
        }
    }

    /**
     * Video counts as active while the main or the sub stream is unmuted, and the engine is called
     * only when that result changes. Example: main muted, sub unmuted gives active true; muting
     * sub makes both muted, so active turns false and setRemoteVideoActive(false) is called.
     * Repeating the same call changes nothing and makes no engine call.
     */
    void applyMuteState(UserState state, boolean isSubStream, boolean mute) {
        if (isSubStream) {
            state.setSubStreamMuted(mute);
        } else {
            state.setVideoMuted(mute);
        }

        boolean muteChanged = state.isVideoActive();
        state.setVideoActive(!state.isVideoMuted() || !state.isSubStreamMuted());

        if (muteChanged != state.isVideoActive()) {
            engine.setRemoteVideoActive(state.isVideoActive());
        }
    }

    /**
     * Copies the engine statistics into an RtcStats for the callback. As a side effect it sends
     * one JSON report per local stream (flow push) and one per remote stream (flow pull) over
     * dataChannel, which must therefore be open. Fields the engine does not supply are filled with
     * zero or empty placeholders.
     */
    private RtcStats convertStatistics(TRTCStatistics statistics) {
        RtcStats rtcStats = new RtcStats();
        rtcStats.appCpu = statistics.appCpu;
        rtcStats.rtt = statistics.rtt;
        // A loss of exactly 100 is not copied; upLoss keeps its default value in RtcStats and in
        // the push reports, and the value is only logged.
        if (statistics.upLoss != 100) {
            rtcStats.upLoss = statistics.upLoss;
        } else {
            if (debugEnabled) {
                LogUtil.e("TXRTC", "tx upLoss: " + statistics.upLoss);
            }
        }
        rtcStats.downLoss = statistics.downLoss;
        rtcStats.sendBytes = statistics.sendBytes;
        rtcStats.receiveBytes = statistics.receiveBytes;
        rtcStats.localArray = new ArrayList<>();
        rtcStats.remoteArray = new ArrayList<>();

        // statsJson is one object shared by every report. Each stream's loop overwrites framerate,
        // bitrate and resolution, since Gson's add and addProperty replace an existing member, and
        // serializes right away, so each sent string carries that stream's values.
        JsonObject statsJson = new JsonObject();
        JsonArray transportJson = new JsonArray();
        JsonObject tempJson = new JsonObject();
        tempJson.addProperty("ip", "");
        tempJson.addProperty("type", "");
        tempJson.addProperty("localIp", "");
        tempJson.addProperty("localCandidateType", "");
        tempJson.addProperty("remoteCandidateType", "");
        tempJson.addProperty("networkType", "");
        tempJson.addProperty("rtt", rtcStats.rtt);
        transportJson.add(tempJson);

        tempJson = new JsonObject();
        tempJson.addProperty("appCpu", rtcStats.appCpu);
        tempJson.addProperty("systemCpu", statistics.systemCpu);
        JsonObject cpuJson = tempJson;

        JsonObject audioUploadDownloadJson = new JsonObject();
        audioUploadDownloadJson.addProperty("upload", 0);
        audioUploadDownloadJson.addProperty("download", 0);
        JsonObject videoUploadDownloadJson = new JsonObject();
        videoUploadDownloadJson.addProperty("upload", 0);
        videoUploadDownloadJson.addProperty("download", 0);
        tempJson = new JsonObject();
        tempJson.add("audio", audioUploadDownloadJson);
        tempJson.add("video", videoUploadDownloadJson);
        JsonObject packageLossJson = tempJson;

        tempJson = new JsonObject();
        tempJson.addProperty("jitter", 0);
        tempJson.addProperty("interruptionCount", 0);
        tempJson.addProperty("interruptionDuration", 0);
        JsonObject audioJson = tempJson;
        tempJson = new JsonObject();
        tempJson.addProperty("jitter", 0);
        tempJson.addProperty("interruptionCount", 0);
        tempJson.addProperty("interruptionDuration", 0);
        JsonObject videoJson = tempJson;
        JsonObject qualityJson = new JsonObject();
        qualityJson.add("audio", audioJson);
        qualityJson.add("video", videoJson);

        JsonObject bytesJson = new JsonObject();
        bytesJson.addProperty("packetsSent", 0);
        bytesJson.addProperty("packetsReceived", 0);
        bytesJson.addProperty("bytesSent", 0);
        bytesJson.addProperty("bytesReceived", 0);
        bytesJson.addProperty("framesEncoded", 0);
        bytesJson.addProperty("framesDecoded", 0);
        bytesJson.addProperty("framesSent", 0);
        tempJson = new JsonObject();
        tempJson.addProperty("packetsSent", 0);
        tempJson.addProperty("packetsReceived", 0);
        tempJson.addProperty("bytesSent", 0);
        tempJson.addProperty("bytesReceived", 0);
        tempJson.addProperty("framesEncoded", 0);
        tempJson.addProperty("framesDecoded", 0);
        tempJson.addProperty("framesSent", 0);
        // Audio and video counters are separate objects holding the same zero placeholders.
        JsonObject statusJson = new JsonObject();
        statusJson.add("audio", bytesJson);
        statusJson.add("video", tempJson);


        JsonObject bandwidth = new JsonObject();
        bandwidth.addProperty("download", 0);
        bandwidth.addProperty("upload", 0);

        statsJson.add("transport", transportJson);
        statsJson.add("cpu", cpuJson);
        statsJson.addProperty("audioLevel", 0);
        statsJson.add("packetLoss", packageLossJson);
        statsJson.add("quality", qualityJson);
        statsJson.add("statistics", statusJson);
        statsJson.add("bandwidth", bandwidth);

        // Local streams report the user's own id as both stream and user, and upLoss as their loss
        // rate.
        if (!statistics.localArray.isEmpty()) {
            for (TRTCStatistics.TRTCLocalStatistics localStatistics : statistics.localArray) {
                RtcStats.LocalStats localStat = new RtcStats.LocalStats();
                localStat.width = localStatistics.width;
                localStat.height = localStatistics.height;
                localStat.frameRate = localStatistics.frameRate;
                localStat.videoBitrate = localStatistics.videoBitrate;
                localStat.audioSampleRate = localStatistics.audioSampleRate;
                localStat.audioBitrate = localStatistics.audioBitrate;
                localStat.streamType = localStatistics.streamType;

                rtcStats.localArray.add(localStat);

                audioUploadDownloadJson = new JsonObject();
                audioUploadDownloadJson.addProperty("upload", localStat.audioBitrate);
                audioUploadDownloadJson.addProperty("download", 0);
                videoUploadDownloadJson = new JsonObject();
                videoUploadDownloadJson.addProperty("upload", localStat.videoBitrate);
                videoUploadDownloadJson.addProperty("download", 0);
                tempJson = new JsonObject();
                tempJson.add("audio", audioUploadDownloadJson);
                tempJson.add("video", videoUploadDownloadJson);
                JsonObject bitrateJson = tempJson;

                tempJson = new JsonObject();
                tempJson.addProperty("width", localStat.width);
                tempJson.addProperty("height", localStat.height);
                JsonObject resolutionJson = tempJson;

                statsJson.addProperty("framerate", localStat.frameRate);
                statsJson.add("bitrate", bitrateJson);
                statsJson.add("resolution", resolutionJson);

                JsonObject reportJson = new JsonObject();
                reportJson.addProperty("type", "stats");
                reportJson.addProperty("stream", toStringUserId(params.getUserId()));
                reportJson.addProperty("ts", System.currentTimeMillis());
                reportJson.add("stats", statsJson);
                reportJson.addProperty("user", toStringUserId(params.getUserId()));
                reportJson.addProperty("room", roomId);
                reportJson.addProperty("remote", "");
                reportJson.addProperty("flow", "push");
                reportJson.addProperty("platform", "Android");
                reportJson.addProperty("version", "0.3.11");
                reportJson.addProperty("webrtcType", 1);
                reportJson.addProperty("callId", callId);
                reportJson.addProperty("audio_stutter", 0);
                // Stutter for a published stream uses the overall upLoss with that stream's frame
                // rate.
                reportJson.addProperty("video_stutter", computeStutter(
                        rtcStats.upLoss,
                        localStat.frameRate)
                );
                reportJson.addProperty("mem", CpuUtil.getMemUsage(context));
                reportJson.addProperty("comments", "");
                reportJson.addProperty("upLossRate", rtcStats.upLoss);
                reportJson.addProperty("downLossRate", 0);
                reportJson.addProperty("downLink", 0);
                reportJson.addProperty("blockOp", 0);

                if (debugEnabled) {
                    LogUtil.d("TXRTC", "TRTCToBRTCStatistics(): statistics:" + gson.toJson(reportJson));
                }
                // Serialized at send time, before the next iteration overwrites the shared
                // statsJson.
                dataChannel.send(gson.toJson(reportJson));
            }
        }

        // Remote streams use the remote user id as both stream and remote, and the overall
        // downLoss as downLossRate.
        if (!statistics.remoteArray.isEmpty()) {
            for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : statistics.remoteArray) {
                RtcStats.RemoteStats remoteStats = new RtcStats.RemoteStats();
                remoteStats.userId = remoteStatistics.userId;
                remoteStats.finalLoss = remoteStatistics.finalLoss;
                remoteStats.width = remoteStatistics.width;
                remoteStats.height = remoteStatistics.height;
                remoteStats.frameRate = remoteStatistics.frameRate;
                remoteStats.videoBitrate = remoteStatistics.videoBitrate;
                remoteStats.audioSampleRate = remoteStatistics.audioSampleRate;
                remoteStats.audioBitrate = remoteStatistics.audioBitrate;
                // not reported by SDK versions below 7.5
                if (sdkVersion == null || sdkVersion.compareTo("7.5") < 0) {
                    // Reached only when sdkVersion is null or compares below "7.5".
                    // String.compareTo works character by character, so "8.3.9893" against "7.5"
                    // differs at '8' versus '7', is positive, and this line is skipped.
                    remoteStats.jitterBufferDelay = -1;
                }
                remoteStats.streamType = remoteStatistics.streamType;

                rtcStats.remoteArray.add(remoteStats);

                audioUploadDownloadJson = new JsonObject();
                audioUploadDownloadJson.addProperty("upload", 0);
                audioUploadDownloadJson.addProperty("download", remoteStats.audioBitrate);
                videoUploadDownloadJson = new JsonObject();
                videoUploadDownloadJson.addProperty("upload", 0);
                videoUploadDownloadJson.addProperty("download", remoteStats.videoBitrate);
                tempJson = new JsonObject();
                tempJson.add("audio", audioUploadDownloadJson);
                tempJson.add("video", videoUploadDownloadJson);

                JsonObject bitrateJson = tempJson;
                tempJson = new JsonObject();
                tempJson.addProperty("width", remoteStats.width);
                tempJson.addProperty("height", remoteStats.height);
                JsonObject resolutionJson = tempJson;

                statsJson.addProperty("framerate", remoteStats.frameRate);
                statsJson.add("bitrate", bitrateJson);
                statsJson.add("resolution", resolutionJson);

                JsonObject reportJson = new JsonObject();
                reportJson.addProperty("type", "stats");
                reportJson.addProperty("stream", remoteStatistics.userId);
                reportJson.addProperty("ts", System.currentTimeMillis());
                reportJson.add("stats", statsJson);
                reportJson.addProperty("user", toStringUserId(params.getUserId()));
                reportJson.addProperty("room", roomId);
                reportJson.addProperty("remote", remoteStatistics.userId);
                reportJson.addProperty("flow", "pull");
                reportJson.addProperty("platform", "Android");
                reportJson.addProperty("version", "0.3.11");
                reportJson.addProperty("webrtcType", 1);
                reportJson.addProperty("callId", callId);
                reportJson.addProperty("audio_stutter", 0);
                // Unlike the push side, stutter here uses the stream's own finalLoss rather than
                // an overall rate.
                reportJson.addProperty("video_stutter", computeStutter(
                        remoteStats.finalLoss,
                        remoteStats.frameRate)
                );
                reportJson.addProperty("mem", CpuUtil.getMemUsage(context));
                reportJson.addProperty("comments", "");
                reportJson.addProperty("upLossRate", 0);
                reportJson.addProperty("downLossRate", rtcStats.downLoss);
                reportJson.addProperty("downLink", 0);
                reportJson.addProperty("blockOp", 0);

                dataChannel.send(gson.toJson(reportJson));
            }
        }
        return rtcStats;
    }

    /**
     * Wraps the content with roomId and callId through the inherited buildReport and writes it to
     * dataChannel, so it needs an open channel; onExitRoom calls it before closing that channel.
     */
    void sendReport(String action, JsonObject content, long ts, long tsTime, int status) {
        String report = buildReport(action, content, roomId, callId, ts, tsTime, status);
        this.dataChannel.send(report);
    }


    /**
     * Engine callbacks land here. Events about remote users are dropped when RemoteUserUtil
     * rejects the id; accepted ids are converted with toIntUserId before reaching RtcCallback.
     * Several callbacks only log, and the empty overrides drop their events.
     */
    public class TrtcListener extends TRTCCloudListener {
        public TrtcListener() {
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onAudioRouteChanged(): newRoute:" + newRoute + ", oldRoute:" + oldRoute);
            }

        }

        @Override
        public void onCameraDidReady() {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC", "onCameraDidReady():");
            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int err, String errMsg) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onConnectOtherRoom(): userId:" + userId + ", errCode:" + err + ", errMsg" + errMsg);
            }

        }

        /**
         * The loss is forwarded as connection state 0.
         */
        @Override
        public void onConnectionLost() {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onConnectionLost():");
            }

            TrtcAdapter.this.callback.onConnectionChangedToState(0);
        }

        @Override
        public void onConnectionRecovery() {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onConnectionRecovery():");
            }

            // Recovery is forwarded as connection state 2, and onTryToReconnect below sends 3.
            TrtcAdapter.this.callback.onConnectionChangedToState(2);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onDisConnectOtherRoom(): errCode:" + errCode + ", errMsg:" + errMsg);
            }

        }

        @Override
        public void onEnterRoom(long elapsed) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onEnterRoom(): result:" + elapsed);
            }

            // A negative result means entering the room failed.
            if (elapsed < 0) {
                TrtcAdapter.this.callback.onError(-1);
                return;
            }

            // The join report goes out before onJoinedRoom, with ts and tsTime both taken now and
            // status 1. The room id is converted to int, and an empty JoinInfo is passed.
            TrtcAdapter.this.sendReport("joinRoom", TrtcAdapter.this.buildJoinRoomContent(), System.currentTimeMillis(), System.currentTimeMillis(), 1);
            TrtcAdapter.this.callback.onJoinedRoom(TrtcAdapter.this.toIntRoomId(TrtcAdapter.this.roomId), TrtcAdapter.this.params.getUserId(), new JoinInfo());
        }

        /**
         * Every engine error reaches the callback as -1, so the original code and message survive
         * only in the debug log.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.e("TXRTC-Listener", "onError(): errCode:" + errCode + ", errMsg:" + errMsg);
            }

            // screen capture failed to start
            if (errCode == -1308) {
                TrtcAdapter.this.engine.onScreenCaptureStartFailed();
            }

            TrtcAdapter.this.callback.onError(-1);
        }

        /**
         * Reason 0 maps to OfflineReason Quit and any other reason to Dropped. Reason 1 also fires
         * onEvicted with action "evicted", and reason 2 fires onRoomClosed with "room_close". For
         * example, reason 2 gives onLeaveRoom(Dropped), then onRoomClosed, then a leave report
         * with action room_close.
         */
        @Override
        public void onExitRoom(int reason) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onExitRoom(): reason:" + reason);
            }
            String action;
            if (reason == 0) {
                TrtcAdapter.this.callback.onLeaveRoom(OfflineReason.BRtcUserOfflineReasonQuit);
            } else {
                TrtcAdapter.this.callback.onLeaveRoom(OfflineReason.BRtcUserOfflineReasonDropped);
            }

            switch (reason) {
                case 1:
                    TrtcAdapter.this.callback.onEvicted(TrtcAdapter.this.roomId, TrtcAdapter.this.params.getUserId());
                    action = "evicted";
                    break;
                case 2:
                    TrtcAdapter.this.callback.onRoomClosed(TrtcAdapter.this.roomId);
                    action = "room_close";
                    break;
                default:
                    action = "none";
            }

            // The leave report must be sent before the channel below is closed; setting the field
            // to null afterwards stops later reports reaching a destroyed channel.
            TrtcAdapter.this.sendReport("leaveRoom", TrtcAdapter.this.buildLeaveRoomContent(action), System.currentTimeMillis(), System.currentTimeMillis(), 1);
            if (dataChannel != null) {
                dataChannel.close();
                VloudDataChannel.destroy(dataChannel);
                dataChannel = null;
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onFirstAudioFrame(): userId:" + userId);
            }

            // A null id is checked first, so RemoteUserUtil never sees null here.
            if (userId != null && RemoteUserUtil.isValidUserId(userId)) {
                TrtcAdapter.this.callback.onFirstRemoteAudioFrame(TrtcAdapter.this.toIntUserId(userId));
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onFirstVideoFrame(): userId:" + userId + ", streamType:" + streamType + ", width:" + width + ", height:" + height);
            }
            int uid = TrtcAdapter.this.params.getUserId();
            // Only a non-null id that fails validation returns early; an accepted id sets the size
            // on its StreamView, if one exists, before the callback.
            if (userId != null && !RemoteUserUtil.isValidUserId(userId)) {
                return;
            }

            uid = TrtcAdapter.this.toIntUserId(userId);
            StreamView stream = TrtcAdapter.this.remoteStreams.get(uid);
            if (stream != null) {
                stream.setSize(width, height);
            }
            TrtcAdapter.this.callback.onFirstVideoFrameRendered(uid, width, height);
        }

        @Override
        public void onMicDidReady() {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC", "onMicDidReady():");
            }
        }

        /**
         * Forwarded with the raw string id, without the validation or int conversion the other
         * user events get.
         */
        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            TrtcAdapter.this.callback.onRecvSEIMsg(userId, data);
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            // convertStatistics also sends the per-stream reports, so every engine statistics tick
            // writes to dataChannel.
            TrtcAdapter.this.callback.onStatistics(TrtcAdapter.this.convertStatistics(statistics));
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onUserAudioAvailable(): userId:" + userId + ", available:" + available);
            }

            if (RemoteUserUtil.isValidUserId(userId)) {
                int uid = TrtcAdapter.this.toIntUserId(userId);
                // Only the audio flag changes; the nulls leave the other UserState fields as they
                // were.
                TrtcAdapter.this.updateUserState(uid, null, available, null, null);
                TrtcAdapter.this.callback.onUserAudioAvailable(uid, available);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onUserVideoAvailable(): userId:" + userId + ", available:" + available);
            }

            if (RemoteUserUtil.isValidUserId(userId)) {
                int uid = TrtcAdapter.this.toIntUserId(userId);
                // Only the video-available flag changes; mute flags stay as applyMuteState last
                // left them.
                TrtcAdapter.this.updateUserState(uid, available, null, null, null);
                TrtcAdapter.this.callback.onUserVideoAvailable(uid, available);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // A null list from the engine still produces a callback, with an empty list and the
            // given total volume.
            ArrayList<VolumeInfo> infos = new ArrayList<>();
            if (userVolumes != null) {
                Iterator it = userVolumes.iterator();
                while (it.hasNext()) {
                    TRTCCloudDef.TRTCVolumeInfo volumeInfo = (TRTCCloudDef.TRTCVolumeInfo) it.next();
                    infos.add(new VolumeInfo(volumeInfo.userId, volumeInfo.volume));
                }
            }

            TrtcAdapter.this.callback.onUserVoiceVolume(infos, totalVolume);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onWarning(): warningCode:" + warningCode + ", warningMsg:" + warningMsg);
            }

        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onRemoteUserLeaveRoom(): userId:" + userId + ", reason:" + reason);
            }

            if (RemoteUserUtil.isValidUserId(userId)) {
                // The StreamView is dropped before the callback, so getUserState returns null for
                // this uid from then on. The engine's reason is not passed on; the callback always
                // gets Quit.
                TrtcAdapter.this.remoteStreams.remove(TrtcAdapter.this.toIntUserId(userId));
                TrtcAdapter.this.callback.onUserLeave(TrtcAdapter.this.toIntRoomId(TrtcAdapter.this.roomId), TrtcAdapter.this.toIntUserId(userId), OfflineReason.BRtcUserOfflineReasonQuit);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onRemoteUserEnterRoom(): userId:" + userId);
            }
            if (RemoteUserUtil.isValidUserId(userId)) {
                // A repeated entry for the same uid replaces the earlier StreamView, together with
                // any size it had recorded.
                TrtcAdapter.this.remoteStreams.put(TrtcAdapter.this.toIntUserId(userId), new StreamView(userId));
                TrtcAdapter.this.callback.onUserJoined(TrtcAdapter.this.toIntRoomId(TrtcAdapter.this.roomId), TrtcAdapter.this.toIntUserId(userId));
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onUserSubStreamAvailable(): userId:" + userId + ", available:" + available);
            }

            if (RemoteUserUtil.isValidUserId(userId)) {
                // Forwarded without updating UserState; sub-stream mute state changes only through
                // applyMuteState and updateUserState.
                TrtcAdapter.this.callback.onUserSubStreamAvailable(TrtcAdapter.this.toIntUserId(userId), available);
            }
        }

        /**
         * The four screen-capture events pass through unchanged; a failed start arrives instead
         * through onError with code -1308.
         */
        @Override
        public void onScreenCapturePaused() {
            TrtcAdapter.this.callback.onScreenCapturePaused();
        }

        @Override
        public void onScreenCaptureResumed() {
            TrtcAdapter.this.callback.onScreenCaptureResumed();
        }

        @Override
        public void onScreenCaptureStarted() {
            TrtcAdapter.this.callback.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            TrtcAdapter.this.callback.onScreenCaptureStopped(reason);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onSendFirstLocalAudioFrame():");
            }

            // The first local audio and video frame callbacks both name the local user, taken from
            // params.
            TrtcAdapter.this.callback.onSendFirstLocalAudioFrame(TrtcAdapter.this.params.getUserId());
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onSendFirstLocalVideoFrame(): streamType:" + streamType);
            }

            TrtcAdapter.this.callback.onSendFirstLocalVideoFrame(TrtcAdapter.this.params.getUserId());
        }

        @Override
        public void onStartPublishing(int err, String errMsg) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onStartPublishing(): err:" + err + ", errMsg:" + errMsg);
            }

        }

        @Override
        public void onTryToReconnect() {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onTryToReconnect():");
            }

            // The retry attempt is forwarded as connection state 3.
            TrtcAdapter.this.callback.onConnectionChangedToState(3);
        }

        /**
         * These overrides accept the engine events and do nothing with them.
         */
        @Override
        public void onAudioEffectFinished(int effectId, int code) {
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int seq, int errCode) {
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        }

        @Override
        public void onSetMixTranscodingConfig(int err, String errMsg) {
        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {
        }

        @Override
        public void onStopPublishCDNStream(int err, String errMsg) {
        }

        /**
         * Publishing start and stop results are only logged; no callback is raised.
         */
        @Override
        public void onStopPublishing(int err, String errMsg) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onStopPublishing(): err:" + err + ", errMsg:" + errMsg);
            }

        }

        /**
         * A role switch result is only logged, even when errCode reports a failure.
         */
        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            if (TrtcAdapter.this.debugEnabled) {
                LogUtil.d("TXRTC-Listener", "onSwitchRole(): errCode:" + errCode + ", errMsg:" + errMsg);
            }
        }
    }
}
