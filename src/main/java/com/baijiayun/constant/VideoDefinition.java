/*
 * Type numbers run from -1 for Audio to 4 for _1080P in declaration order, so ordinal() is always
 * type + 1.
 */
package com.baijiayun.constant;

/** A video's definitions, with the key the VOD API names each by in play_info. */
public enum VideoDefinition {
    Audio(-1, "audio"), SD(0, "low"), HD(1, "high"), SHD(2, "superHD"), _720P(3, "720p"), _1080P(4, "1080p");

    private final int type;
    private final String key;

    VideoDefinition(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
