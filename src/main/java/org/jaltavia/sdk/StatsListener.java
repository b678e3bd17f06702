/*
 * Two render modes, each with the int the backend numbers it by, read through getValue.
 */
package org.jaltavia.sdk;

/**
 * How a video fills its view: cropped to fill it or fitted whole.
 */
public enum StatsListener {
    BRTCVideoRenderModeFill(0), BRTCVideoRenderModeFit(1);

    private final int value;

    StatsListener(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
