/*
 * Replaces the adapter's room state with the new config before entering, so everything read
 * afterwards belongs to the new room.
 */
package org.jaltavia.sdk.adapter.impl;

import com.tencent.trtc.TRTCCloudDef;

import org.boom.webrtc.sdk.VloudDataChannel;
import org.jaltavia.sdk.adapter.BaseAdapter;
import org.jaltavia.sdk.model.config.AudioConfig;

import java.util.UUID;

/**
 * Enters the room the config names: opens the report channel, tracks the local user's streams,
 * then joins TRTC, as anchor when the adapter publishes on its own.
 */
class SetAudioConfigTask implements Runnable {
    private final TrtcAdapter owner;
    private final AudioConfig config;

    SetAudioConfigTask(TrtcAdapter owner, AudioConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        // params is replaced first, so reports built from now on name the new local user.
        owner.params = config;
        owner.roomId = config.roomId;
        // A new random UUID per entry, so each entry gets its own callId.
        owner.callId = UUID.randomUUID().toString();
        owner.dataChannel = new VloudDataChannel("report");
        String userId = owner.toStringUserId(config.getUserId());
        // The local uid gets a StreamView too, keyed by its integer uid like a remote user.
        owner.remoteStreams.put(config.getUserId(), new StreamView(userId));

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // A non-numeric appId or roomId becomes 0 through toInt, e.g. "abc" gives sdkAppId 0.
        params.sdkAppId = BaseAdapter.toInt(config.appId);
        params.roomId = owner.toIntRoomId(config.roomId);
        params.userId = userId;
        params.userSig = config.token;
        owner.engine.enterRoom(params);
        owner.engine.setLiveRole(owner.autoPublish);
    }
}
