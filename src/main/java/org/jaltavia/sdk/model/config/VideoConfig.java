/*
 * Holds public, mutable encoder settings with defaults: 640x480, ORIENTATION_MODE_LANDSACPE, 15
 * fps, bitrate 600, BALANCED mode.
 */
package org.jaltavia.sdk.model.config;

/**
 * The video encoder's settings.
 */
public class VideoConfig {
    public enum Orientation {
        ORIENTATION_MODE_PORTRAIT, ORIENTATION_MODE_LANDSACPE
    }

    /** What the encoder keeps first when the network is short. */
    public enum Mode {
        BALANCED, QUALITY, SMOOTH
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Each config gets its own Size, so changing one config's resolution leaves others alone.
     */
    public Size resolution = new Size(640, 480);
    public int fps = 15;
    public int bitrate = 600;
    /**
     * Defaults to 0, as Java sets an unassigned int field.
     */
    public int bitrateMode;
    public Mode mode = Mode.BALANCED;
    public Orientation orientation = Orientation.ORIENTATION_MODE_LANDSACPE;
}
