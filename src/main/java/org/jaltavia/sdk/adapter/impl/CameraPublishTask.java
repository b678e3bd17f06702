/*
 * Applies a local audio mute, then reports publish or unpublish, sharing the owner's published
 * flag with CameraEnableTask. The video values in the publish payload come from a fresh default
 * VideoConfig when cameraEnabled is true or no config is stored, and from the owner's videoConfig
 * otherwise. The mute value is stored in cameraMuted at the end, where CameraEnableTask reads it.
 */
package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.model.config.VideoConfig;
import org.jaltavia.sdk.model.data.UserState;

class CameraPublishTask implements Runnable {

    final TrtcAdapter owner;
    final boolean muted;

    CameraPublishTask(TrtcAdapter owner, boolean muted) {
        this.owner = owner;
        this.muted = muted;
    }

    @Override
    public void run() {
        UserState localStream = this.owner.getUserState(this.owner.params.getUserId());
        this.owner.applyMuteState(localStream, true, this.muted);

        this.owner.engine.setLocalAudioMuted(this.muted);

        int width = 0, height = 0, fps = 0, bitrate = 0;
        String mode = "";

        // Example: with cameraEnabled true and a stored 1280x720 config, the report still carries
        // the default config's values, not 1280x720.
        if (this.owner.cameraEnabled || this.owner.videoConfig == null) {
            VideoConfig config = new VideoConfig();
            width = config.resolution.width;
            height = config.resolution.height;
            fps = config.fps;
            bitrate = config.bitrate;
            mode = config.mode.name();
        } else {
            width = this.owner.videoConfig.resolution.width;
            height = this.owner.videoConfig.resolution.height;
            fps = this.owner.videoConfig.fps;
            bitrate = this.owner.videoConfig.bitrate;
            mode = this.owner.videoConfig.mode.name();
        }

        JsonObject camera = this.owner.buildCameraJson("camera",
                String.valueOf(this.owner.params.getUserId())
                , !this.muted, !this.owner.cameraEnabled, !this.muted, !this.owner.cameraEnabled,
                width, height, fps, bitrate, mode, 0, "");
        // Publish goes out only when nothing is published yet and the call unmutes. Unpublish goes
        // out only when already published and the call mutes. Repeating the current mute state
        // sends nothing.
        JsonObject unpublish = this.owner.buildUnpublishJson(String.valueOf(this.owner.params.getUserId()));

        // 尚未发布且未静音时进行发布
        if(this.owner.published == false && this.muted == false) {
            this.owner.sendReport("publish", camera,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
            this.owner.published = true;
        }
        // 已发布且静音时取消发布
        if(this.owner.published == true && this.muted == true) {
            this.owner.sendReport("unpublish", unpublish,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
            this.owner.published = false;
        }
        this.owner.cameraMuted = this.muted;
    }
}
