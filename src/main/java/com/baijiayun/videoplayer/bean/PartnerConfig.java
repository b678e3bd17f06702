/*
 * Partner settings as Gson reads them from a video's answer, plus a settings map that mergeConfig
 * builds. Keys in custom_config replace the same top-level keys in a deep copy of default_config.
 * The string and int getters read only that merged map, so before mergeConfig runs, every lookup
 * gives "" or 0.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A partner's settings for its videos: the report URL, and settings by name, a partner's own
 * (custom_config) over the defaults (default_config) once merged.
 */
public class PartnerConfig {
    @SerializedName("report_sdk_url")
    public String reportSDKUrl;
    @SerializedName("cdn_host_fallbacks")
    public List<String> cdnHostFallbacks;
    @SerializedName("cdn_host_default")
    public String cdnHostDefault;
    @SerializedName("room_type")
    public int roomType;
    @SerializedName("enable_playback_question_answer")
    public int enablePlaybackQuestionAnswer;
    @SerializedName("enable_playback_quiz_and_answer")
    public boolean enablePlaybackQuizAndAnswer;
    @SerializedName("enable_prevent_screen_capture")
    public boolean enablePreventScreenCapture;
    @SerializedName("default_config")
    public JsonObject defaultConfig;
    @SerializedName("custom_config")
    public JsonObject customConfig;

    /**
     * Marked transient, so Gson neither fills it nor writes it.
     */
    private transient JsonObject merged;

    public boolean isEnablePlaybackQuizAndAnswer() {
        return enablePlaybackQuizAndAnswer;
    }

    public void mergeConfig() {
        // The deep copy leaves defaultConfig unchanged. Defaults {"a":1,"b":2} with custom {"b":3}
        // give {"a":1,"b":3}, and a nested custom object replaces the whole default object.
        merged = defaultConfig == null ? new JsonObject() : defaultConfig.deepCopy();
        if (customConfig != null) {
            for (Map.Entry<String, JsonElement> entry : customConfig.entrySet()) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getStringConfig(String key) {
        JsonElement value = merged == null ? null : merged.get(key);
        // A missing key or a JSON null gives ""; a number comes back as its text, so 5 gives "5".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public int getIntConfig(String key) {
        JsonElement value = merged == null ? null : merged.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }
}
