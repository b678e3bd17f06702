package com.baijiayun.livecore.models;

/**
 * A screenshot of a recorder's video.
 */
public class LPVideoScreenshot {
}
