/*
 * Keeps the room's known streams in one concurrent map keyed by media id; subclasses read it to
 * turn a media id into its user. onMediaPublish adds or drops an entry as the room reports a
 * stream's state. Main and extra streams share the map, so a repeated media id replaces the older
 * model.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.LPPlayer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What every player keeps: the room's streams by stream id. Playing them is the engine's.
 */
public abstract class LPPlayerBase implements LPPlayer {
    private final ConcurrentHashMap<String, LPMediaModel> userMediaModels = new ConcurrentHashMap<>();

    @Override
    public ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel() {
        return userMediaModels;
    }

    /** Keeps a user's main stream. */
    public void putUserMediaModel(LPMediaModel mediaModel) {
        // ConcurrentHashMap rejects null keys, so storing a model whose media id is null throws
        // NullPointerException.
        userMediaModels.put(mediaModel.getMediaId(), mediaModel);
    }

    /** Keeps a stream while the room says it is published (video, audio or kept alive), drops it once closed. */
    public void onMediaPublish(LPMediaModel mediaModel) {
        // For example, videoOn false, audioOn false and keepAlive true keeps the stream; all three
        // false removes it, and removing an unknown id does nothing.
        if (mediaModel.videoOn || mediaModel.audioOn || mediaModel.keepAlive) {
            putUserMediaModel(mediaModel);
        } else {
            userMediaModels.remove(mediaModel.getMediaId());
        }
    }

    /** Keeps a user's extra stream (a shared screen, a media file). */
    public void putExtMediaModel(LPMediaModel mediaModel) {
        userMediaModels.put(mediaModel.getMediaId(), mediaModel);
    }
}
