package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.model.config.VideoConfig;
import org.jaltavia.sdk.model.state.UserState;

class CameraPublishTask implements Runnable {

    final TrtcAdapter owner;
    final boolean muted;

    CameraPublishTask(TrtcAdapter owner, boolean muted) {
        this.owner = owner;
        this.muted = muted;
    }

    @Override
    public void run() {
        UserState localStream = this.owner.getStream(this.owner.localUser.getUid());
        this.owner.updateLocalMuteState(localStream, true, this.muted);

        // The muted flag is applied to local audio here, not to video.
        this.owner.trtcAdapter.setLocalAudioMuted(this.muted);

        int width = 0, height = 0, fps = 0, bitrate = 0;
        String mode = "";

        // While the camera is enabled, or no local config exists, the reported size, rate and mode
        // come from a default VideoConfig instead of the local config.
        if (this.owner.cameraEnabled || this.owner.localVideoConfig == null) {
            VideoConfig config = new VideoConfig();
            width = config.resolution.width;
            height = config.resolution.height;
            fps = config.fps;
            bitrate = config.bitrate;
            mode = config.mode.name();
        } else {
            width = this.owner.localVideoConfig.resolution.width;
            height = this.owner.localVideoConfig.resolution.height;
            fps = this.owner.localVideoConfig.fps;
            bitrate = this.owner.localVideoConfig.bitrate;
            mode = this.owner.localVideoConfig.mode.name();
        }

        // Audio and video flags are negated: a muted publish reports false, and an enabled camera
        // reports false for video.
        JsonObject camera = this.owner.buildCameraJson("camera",
                String.valueOf(this.owner.localUser.getUid())
                , !this.muted, !this.owner.cameraEnabled, !this.muted, !this.owner.cameraEnabled,
                width, height, fps, bitrate, mode, 0, "");
        JsonObject unpublish = this.owner.buildUnpublishJson(String.valueOf(this.owner.localUser.getUid()));

        // 尚未发布且未静音时进行发布
        if(this.owner.published == false && this.muted == false) {
            this.owner.notifyListener("publish", camera,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
            this.owner.published = true;
        }
        // 已发布且静音时取消发布
        if(this.owner.published == true && this.muted == true) {
            this.owner.notifyListener("unpublish", unpublish,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
            this.owner.published = false;
        }
        // Recorded last so later camera tasks read this mute state.
        this.owner.cameraMuted = this.muted;
    }
}
