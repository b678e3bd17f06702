/*
 * Gives each backend a shared base: the abstract operations the engine calls, a dedicated
 * HandlerThread with its Handler for ordered work plus a main-thread Handler for views, the
 * entered room's config, the local user's publish and mute flags, and Gson builders that turn
 * events into JSON reports. A subclass is built with its host, queues its work on workHandler and
 * ends with destroy, after which the work thread takes no new work. The report builders read
 * params, so reports name user 0 until a room is entered.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCLogLevel;
import org.jaltavia.sdk.ErrorListener;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.RtcCallback;
import org.jaltavia.sdk.StatsListener;
import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.model.config.AudioConfig;
import org.jaltavia.sdk.model.config.ScreenConfig;
import org.jaltavia.sdk.model.config.VideoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A backend of the engine: its work runs in order on its own thread, views on the main one. It
 * keeps the local user's publish and mute state and builds the room's reports.
 */
public abstract class BaseAdapter {
    public final Context context;
    /**
     * Not final because destroy nulls it; null means the adapter has been destroyed.
     */
    public HandlerThread workThread;
    /**
     * Bound to workThread's looper in the constructor; once that looper has quit, posts to it are
     * dropped.
     */
    public final Handler workHandler;
    /**
     * For work that touches views, which Android allows only on the main thread.
     */
    public final Handler mainHandler;
    public final Gson gson = new Gson();
    /** The room entered, with the local user; user 0 until then. */
    public AudioConfig params = new AudioConfig(null, null, new UserId(0), null, null);

    /**
     * Plain flags, false until a subclass sets them; this class only declares them.
     */
    public boolean published;
    public boolean cameraMuted;
    public boolean cameraEnabled;
    public boolean allRemoteAudioMuted;
    /**
     * Keyed by integer uid and empty at first; a plain HashMap, so reads and writes belong on one
     * thread.
     */
    public final Map<Integer, Boolean> remoteAudioUnsubscribed = new HashMap<>();
    public final Map<Integer, Boolean> remoteVideoUnsubscribed = new HashMap<>();

    /**
     * name labels the work thread.
     */
    protected BaseAdapter(RtcHost host, String name) {
        context = host.getContext();
        workThread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until its looper exists.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void leaveRoom();

    public abstract void switchCamera();

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract void muteLocalVideoStream(boolean mute);

    public abstract void enableLocalAudio(boolean enable);

    public abstract void muteAllRemoteAudioStreams(boolean mute);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void muteRemoteAudioStream(int uid, boolean mute);

    public abstract void muteRemoteVideoStream(int uid, boolean mute);

    public abstract void setLocalRenderMode(RenderMode mode);

    public abstract void setRemoteRenderMode(RenderMode mode);

    public abstract void setCallback(RtcCallback callback);

    /** Enters the room the config names. */
    public abstract void setAudioConfig(AudioConfig audioConfig);

    public abstract void setVideoConfig(VideoConfig videoConfig);

    public abstract void setScreenConfig(ScreenConfig screenConfig);

    public abstract void setLocalView(BRTCCanvas canvas);

    public abstract void startLocalPreview();

    public abstract void setRemoteView(int uid, BRTCCanvas canvas);

    public abstract void setRemoteStatsListener(int uid, StatsListener renderMode);

    public abstract void setErrorListener(int uid, ErrorListener streamType);

    public abstract void setLogLevel(BRTCLogLevel level);

    public abstract void setExtraParameters(String parameters);

    /** Lets the work queued so far run, then ends the work thread; waits for it unless on it. */
    public void destroy() {
        // Reading the field once lets a second destroy return early instead of quitting twice.
        HandlerThread thread = workThread;
        if (thread == null) {
            return;
        }
        // Nulled before quitting, so repeat calls find null and do nothing.
        workThread = null;
        // quitSafely still runs messages already due, drops delayed ones not yet due, and makes
        // new posts fail.
        thread.quitSafely();
        // Joining from the work thread itself would wait on itself for the whole timeout, so it is
        // skipped there.
        if (Thread.currentThread() != thread) {
            try {
                // Waits at most 2000 ms; on timeout the thread may still be finishing its queue.
                thread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A room id that is not a decimal int, such as "abc", becomes 0.
     */
    public int toIntRoomId(String roomId) {
        return toInt(roomId);
    }

    public int toIntUserId(String userId) {
        return toInt(userId);
    }

    /**
     * Inverse of toIntUserId for valid ids: 42 becomes "42" and back.
     */
    public String toStringUserId(int uid) {
        return String.valueOf(uid);
    }

    /** A decimal id as a number, 0 when it is none. */
    public static int toInt(String value) {
        // Integer.parseInt throws NumberFormatException for null too, so null, "", "12a" and
        // "3000000000" (past int range) all give 0, while "-5" gives -5.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A room event report: what happened, to whom, when and how it ended. */
    public String buildReport(String action, JsonObject content, String roomId, String callId, long ts, long tsTime, int status) {
        // Example: with params holding user 7, action "join" builds {type:"event", action:"join",
        // room, user:"7", callId, ts, tsTime, status, platform:"Android", content}.
        JsonObject report = new JsonObject();
        report.addProperty("type", "event");
        report.addProperty("action", action);
        report.addProperty("room", roomId);
        // Always the local user from params, not the user the content is about.
        report.addProperty("user", toStringUserId(params.getUserId()));
        report.addProperty("callId", callId);
        report.addProperty("ts", ts);
        report.addProperty("tsTime", tsTime);
        report.addProperty("status", status);
        report.addProperty("platform", "Android");
        report.add("content", content);
        return gson.toJson(report);
    }

    public JsonObject buildJoinRoomContent() {
        // Names the local user as a string id, e.g. {user:"7"}.
        return userJson(toStringUserId(params.getUserId()));
    }

    public JsonObject buildLeaveRoomContent(String reason) {
        JsonObject content = userJson(toStringUserId(params.getUserId()));
        content.addProperty("reason", reason);
        return content;
    }

    public JsonObject buildAudioEnableJson(String userId) {
        // Audio on, video off: {user, audio:true, video:false}.
        return buildSubscribeJson(true, false, userId);
    }

    public JsonObject buildAudioDisableJson(String userId) {
        // Same shape with audio false, so it matches a subscription to nothing.
        return buildSubscribeJson(false, false, userId);
    }

    /** A published stream: its source, whose it is, what it carries and how it is encoded. */
    public JsonObject buildCameraJson(String source, String userId, boolean audio, boolean video,
                                      boolean audioAvailable, boolean videoAvailable, int width, int height,
                                      int fps, int bitrate, String mode, int code, String message) {
        // Each argument becomes a flat property after user, in a fixed order.
        JsonObject content = userJson(userId);
        content.addProperty("source", source);
        content.addProperty("audio", audio);
        content.addProperty("video", video);
        content.addProperty("audioAvailable", audioAvailable);
        content.addProperty("videoAvailable", videoAvailable);
        content.addProperty("width", width);
        content.addProperty("height", height);
        content.addProperty("fps", fps);
        content.addProperty("bitrate", bitrate);
        content.addProperty("mode", mode);
        content.addProperty("code", code);
        content.addProperty("message", message);
        return content;
    }

    public JsonObject buildUnpublishJson(String userId) {
        // Only the user is reported; no stream details go with an unpublish.
        return userJson(userId);
    }

    public JsonObject buildSubscribeJson(boolean audio, boolean video, String userId) {
        JsonObject content = userJson(userId);
        content.addProperty("audio", audio);
        content.addProperty("video", video);
        return content;
    }

    public JsonObject buildUnsubscribeJson(String userId) {
        // Like unpublish, it carries nothing but the user.
        return userJson(userId);
    }

    /**
     * Every content object starts here, so user is always its first property.
     */
    private static JsonObject userJson(String userId) {
        JsonObject content = new JsonObject();
        content.addProperty("user", userId);
        return content;
    }
}
