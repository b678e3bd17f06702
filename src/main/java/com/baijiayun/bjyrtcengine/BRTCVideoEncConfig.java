/*
 * Fills the inherited mVideoProps list with five presets in the same order as the levels Utility
 * maps, so index 0 is 320x240 and index 4 is 640x360. Each preset records its size twice, once in
 * the base props and once in the engine's VideoConfig, along with a bitrate.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcsdk.VideoBaseProps;
import com.baijiayun.bjyrtcsdk.VideoEncConfig;

import org.jaltavia.sdk.model.config.VideoConfig;

/**
 * The RTC engine's presets, one a resolution level, each with its encoder settings.
 */
public class BRTCVideoEncConfig extends VideoEncConfig {

    public static class BRTCVideoProps extends VideoBaseProps {
        public final VideoConfig brtcVideoEncoderConfig = new VideoConfig();

        BRTCVideoProps(int width, int height, int bitrate) {
            super(new VideoResolution(width, height));
            brtcVideoEncoderConfig.resolution = new VideoConfig.Size(width, height);
            brtcVideoEncoderConfig.bitrate = bitrate;
        }
    }

    public BRTCVideoEncConfig() {
        mVideoProps.add(new BRTCVideoProps(320, 240, 300));
        mVideoProps.add(new BRTCVideoProps(640, 480, 600));
        mVideoProps.add(new BRTCVideoProps(1280, 720, 1200));
        mVideoProps.add(new BRTCVideoProps(1920, 1080, 2000));
        mVideoProps.add(new BRTCVideoProps(640, 360, 500));
    }
}
