/*
 * Turns the room's media ids into engine uids through the stream models that LPPlayerBase keeps,
 * then drives the engine per uid. playVideo subscribes and renders into a fresh canvas, playAudio
 * subscribes without one, and playAVClose unsubscribes and clears every record for the uid.
 * LPAVManagerImpl forwards engine callbacks to the package-private on* methods. These look the uid
 * up in playingMediaIds and tell listeners by media id, dropping uids that aren't being played.
 * All records are keyed by uid, so one user has at most one played stream here: playing a second
 * media id of the same user replaces the first.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Plays the room's remote streams over WebRTC: subscribes to a stream's user on the RTC engine and
 * lays its video out in the view given; the engine's reports come back through the AV manager.
 */
public class LPRTCPlayerImpl extends LPPlayerBase {
    /** The camera's session on the engine. */
    private static final int SESSION_CAMERA = 0;

    /**
     * Not final: release sets it to null, after which playVideo and playAudio return at once.
     */
    private BJYRtcEngine rtcEngine;
    /** The streams played, by the engine uid of their user: their media id and their canvas. */
    private final Map<String, String> playingMediaIds = new ConcurrentHashMap<>();
    /**
     * One canvas per uid; playVideo disposes a replaced canvas and playAVClose a closed one.
     */
    private final Map<String, BJYRtcEngine.BJYVideoCanvas> canvases = new ConcurrentHashMap<>();
    /** The streams whose first frame was told; the engine may report it more than once. */
    private final Set<String> readyUids = ConcurrentHashMap.newKeySet();
    /**
     * Latest remote statistics per uid, stored for any uid the engine reports; playAVClose removes
     * a closed uid's entry.
     */
    private final Map<String, BJYRtcEventObserver.RemoteStreamStats> downLinkStats = new ConcurrentHashMap<>();
    /**
     * Subscribers get only lists sent after they subscribe; release completes it.
     */
    private final PublishSubject<List<BJYRtcEventObserver.RemoteStreamStats>> downLinkSubject = PublishSubject.create();
    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback while the loops
     * below go on over a snapshot.
     */
    private final List<LPPlayerListener> listeners = new CopyOnWriteArrayList<>();

    LPRTCPlayerImpl(BJYRtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    /** The user on the engine: the stream's user, or the id itself when no stream is known by it. */
    private String uidOf(String id) {
        // Example: a media id whose model belongs to user U gives U's user id. The uids that
        // release passes come back unchanged, as long as no media id equals them.
        LPMediaModel mediaModel = getChmUserMediaModel().get(id);
        if (mediaModel == null || mediaModel.getUser() == null) {
            return id;
        }
        return mediaModel.getUser().getUserId();
    }

    @Override
    public void playVideo(String mediaId, LPVideoView videoView) {
        if (rtcEngine == null || videoView == null) {
            return;
        }
        String uid = uidOf(mediaId);
        // Recorded before subscribing, so the engine's answers, which carry only the uid, map back
        // to this media id; a later media id of the same user overwrites it.
        playingMediaIds.put(uid, mediaId);
        // Cleared so that the first frame of this new play is reported again through
        // onReadyToPlay.
        readyUids.remove(uid);
        // LPVideoView always prefers SURFACE_VIEW unless a subclass overrides
        // getPreferredViewType, so the canvas is normally surface-based.
        BJYRtcEngine.BJYVideoCanvas canvas = rtcEngine.createVideoCanvas(videoView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW);
        BJYRtcEngine.BJYVideoCanvas old = canvases.put(uid, canvas);
        // Playing the same uid into a new view disposes the earlier canvas, so only the newest
        // view renders that user.
        if (old != null) {
            old.dispose();
        }
        videoView.setHolderView(canvas.getCanvas());
        rtcEngine.subscribe(uid, true, true, SESSION_CAMERA);
        rtcEngine.play(uid, canvas, SESSION_CAMERA);
    }

    /** WebRTC plays one definition: the one the sender sends. */
    @Override
    public void playVideo(String mediaId, LPVideoView videoView, LPConstants.VideoDefinition definition) {
        playVideo(mediaId, videoView);
    }

    @Override
    public void playAudio(String mediaId) {
        if (rtcEngine == null) {
            return;
        }
        String uid = uidOf(mediaId);
        playingMediaIds.put(uid, mediaId);
        // Audio only: no canvas is made, so onRemoteVideoAvailable skips this uid unless an
        // earlier playVideo left one.
        rtcEngine.subscribe(uid, true, false, SESSION_CAMERA);
    }

    @Override
    public void playAVClose(String id) {
        String uid = uidOf(id);
        String mediaId = playingMediaIds.get(uid);
        // Unsubscribes only what this player asked for. The local records below are cleared either
        // way, and closing an id never played sends no onPlayClose.
        if (mediaId != null && rtcEngine != null) {
            rtcEngine.unsubscribe(uid, SESSION_CAMERA);
        }
        playingMediaIds.remove(uid);
        readyUids.remove(uid);
        BJYRtcEngine.BJYVideoCanvas canvas = canvases.remove(uid);
        if (canvas != null) {
            canvas.dispose();
        }
        downLinkStats.remove(uid);
        if (mediaId == null) {
            return;
        }
        // Listeners get the media id stored at play time, not the id passed in; for example,
        // release passes a uid, but listeners hear the stream's media id.
        for (LPPlayerListener listener : listeners) {
            listener.onPlayClose(mediaId);
        }
    }

    @Override
    public void addPlayerListener(LPPlayerListener listener) {
        // Null is ignored. Adding the same listener twice makes it hear each event twice, and one
        // remove takes out one copy.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePlayerListener(LPPlayerListener listener) {
        listeners.remove(listener);
    }

    /** Pulling streams over TCP is another player's; WebRTC has none. */
    @Override
    public void setPlayTcpWitIjk(boolean playTcpWithIjk) {
    }

    @Override
    public Observable<List<BJYRtcEventObserver.RemoteStreamStats>> getObservableOfDownLinkLossRate() {
        return downLinkSubject;
    }

    void onSubscribeResult(String uid, boolean connected) {
        String mediaId = playingMediaIds.get(uid);
        if (mediaId == null) {
            return;
        }
        for (LPPlayerListener listener : listeners) {
            listener.onStreamConnectionChange(mediaId, connected);
        }
    }

    void onRemoteVideoAvailable(String uid) {
        String mediaId = playingMediaIds.get(uid);
        // Video availability is told only for uids that playVideo gave a canvas, not for
        // audio-only plays.
        if (mediaId == null || !canvases.containsKey(uid)) {
            return;
        }
        for (LPPlayerListener listener : listeners) {
            listener.onPlayVideoSuccess(mediaId);
        }
    }

    void onRemoteAudioAvailable(String uid) {
        String mediaId = playingMediaIds.get(uid);
        if (mediaId == null) {
            return;
        }
        for (LPPlayerListener listener : listeners) {
            listener.onPlayAudioSuccess(mediaId);
        }
    }

    void onFirstFrameAvailable(String uid) {
        String mediaId = playingMediaIds.get(uid);
        // add is false when the uid was already told, so repeated first-frame reports reach
        // listeners once per play.
        if (mediaId == null || !readyUids.add(uid)) {
            return;
        }
        for (LPPlayerListener listener : listeners) {
            listener.onReadyToPlay(mediaId);
        }
    }

    /** Each report sends the latest statistics of every stream played. */
    void onRemoteStreamStats(String uid, BJYRtcEventObserver.RemoteStreamStats stats) {
        downLinkStats.put(uid, stats);
        // Example: after reports for uids A and B, a new report for A sends a two-element list
        // with A's new stats and B's last; the list is a copy subscribers may keep.
        downLinkSubject.onNext(new ArrayList<>(downLinkStats.values()));
    }

    /** Stops every stream; the engine is the AV manager's to dispose. */
    void release() {
        // Keys are copied first because playAVClose removes entries from playingMediaIds during
        // the loop.
        for (String uid : new ArrayList<>(playingMediaIds.keySet())) {
            playAVClose(uid);
        }
        listeners.clear();
        // Completing ends every subscriber's stream; a completed PublishSubject ignores later
        // onNext calls.
        downLinkSubject.onComplete();
        rtcEngine = null;
    }
}
