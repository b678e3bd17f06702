/*
 * Gson model of a playable video. @SerializedName maps the snake_case keys auth_info, video_id,
 * user_name and user_number. token and video bind by their field names.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import com.google.gson.annotations.SerializedName;

/**
 * A video to play: its token and id at the video host, and the user it plays for.
 */
public class VideoPlayInfo {
    private Video video;
    @SerializedName("auth_info")
    private AuthInfo authInfo;

    public Video getVideo() {
        return video;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public static class Video {
        private String token;
        @SerializedName("video_id")
        private String videoId;

        public String getToken() {
            return token;
        }

        /**
         * Named after the JSON key but returns the videoId field. VideoPlayHelper sends this value
         * as the "videoId" extra.
         */
        public String getVideo_id() {
            return videoId;
        }
    }

    public static class AuthInfo {
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_number")
        private String userNumber;

        public String getUserName() {
            return userName;
        }

        public String getUserNumber() {
            return userNumber;
        }
    }
}
