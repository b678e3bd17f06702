/*
 * A single mutable field, 48 until set.
 */
package org.jaltavia.sdk.model.config;

/**
 * The sent audio's settings: its bitrate in kbps.
 */
public class ScreenConfig {
    public int bitrate = 48;
}
