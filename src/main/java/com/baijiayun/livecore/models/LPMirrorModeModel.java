package com.baijiayun.livecore.models;

/**
 * A user's video mirroring: horizontal and vertical flips.
 */
public class LPMirrorModeModel {
}
