/*
 * Applies the camera flag to the local user's state and the engine, then reports publish or
 * unpublish using the owner's published flag, which CameraPublishTask also reads and writes. The
 * flag acts as a mute: true mutes local video and turns the small stream off, while false unmutes
 * it and enables the small stream when a video config is stored. The owner's cameraMuted, which
 * CameraPublishTask sets, feeds the report flags, and the cameraEnabled value stored at the end is
 * read by that task.
 */
package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.model.config.VideoConfig;
import org.jaltavia.sdk.model.data.UserState;

class CameraEnableTask implements Runnable {

    final TrtcAdapter owner;
    final boolean enabled;

    CameraEnableTask(TrtcAdapter owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        UserState localStream = this.owner.getUserState(this.owner.params.getUserId());
        this.owner.applyMuteState(localStream, false, this.enabled);

        this.owner.engine.setLocalVideoMuted(this.enabled);
        if (!this.enabled && this.owner.videoConfig != null) {
            this.owner.engine.enableSmallStream(true, this.owner.videoConfig);
        } else if (this.enabled) {
            this.owner.engine.enableSmallStream(false, null);
        }

        // Makes sure a config exists so the report below can read resolution, fps, bitrate and
        // mode without a null check.
        if (this.owner.videoConfig == null) {
            this.owner.videoConfig = new VideoConfig();
        }

        JsonObject camera = this.owner.buildCameraJson("camera",
                String.valueOf(this.owner.params.getUserId()),
                !this.owner.cameraMuted, !this.enabled, !this.owner.cameraMuted, !this.enabled,
                this.owner.videoConfig.resolution.width,
                this.owner.videoConfig.resolution.height,
                this.owner.videoConfig.fps,
                this.owner.videoConfig.bitrate,
                this.owner.videoConfig.mode.name(),
                0, "");
        // Both payloads are built up front, but at most one is sent. With published false and
        // enabled false, publish goes out and published becomes true; the second check then needs
        // enabled true, so it cannot also fire in the same run.
        JsonObject unpublish = this.owner.buildUnpublishJson(String.valueOf(this.owner.params.getUserId()));
        // 尚未发布且未静音时进行发布
        if(this.owner.published == false && this.enabled == false) {
            this.owner.sendReport("publish", camera,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
            this.owner.published = true;
        }
        // 已发布且静音时取消发布
        if(this.owner.published == true && this.enabled == true) {
            this.owner.sendReport("unpublish", unpublish,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
            this.owner.published = false;
        }
        this.owner.cameraEnabled = this.enabled;
    }
}
