/*
 * Carries the enter-room response that Gson binds from JSON: a token, room and user data, partner
 * id, partner config, feature config and an optional parent-room entry. The nested static classes
 * describe sub-objects of such payloads. LPPartnerConfig is the largest and groups server switches
 * for launch, app, web, H5 and TCP fallback. It adds a few helpers that turn raw ints and strings
 * into decisions.
 */
package com.baijiayun.livecore.models.launch;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取到的网校三方云直播房间信息Model
 */
public class LPEnterRoomNative {

    @SerializedName("token")
    public String token;

    @SerializedName("class_data")
    public LPRoomInfo roomInfo;

    @SerializedName("user_data")
    public LPEnterRoomUser userData;

    @SerializedName("partner_id")
    public String partnerId;

    /**
     * Declared as a raw JsonObject, so its keys are neither checked nor bound while this object is
     * parsed. The typed LPPartnerConfig below describes partner_config keys but is not the type of
     * this field.
     */
    @SerializedName("partner_config")
    public JsonObject partnerConfig;

    @SerializedName("special_environment")
    public String specialEnvironment;

    @SerializedName("feature_config")
    public LPFeatureConfig featureConfig;

    /**
     * Null when the key is absent; its class_data and user_data keys repeat the top-level names
     * one level down.
     */
    @SerializedName("parent_room_enter_info")
    public LPParentRoomInfo parentRoomInfo;

    /**
     * Every field is bound by its key, so a missing key leaves the Java default (0, false, null)
     * unless an initializer is given. Gson runs initializers here because the class has an
     * implicit no-arg constructor. Many on/off switches are ints rather than booleans, so readers
     * must compare values, as isEnableChatTranslation does with 1.
     */
    public static class LPPartnerConfig {

        /* 启动相关配置 */

        @SerializedName("generate_playback_after_class")
        public boolean generatePlaybackAfterClass;

        @SerializedName("generate_playback_after_class_for_long_term")
        public boolean generatePlaybackAfterClassForLongTerm;

        @SerializedName("not_star_student_interface_type")
        public String notStarStudentInterfaceType;//学生约课界面

        /**
         * Enum-typed: Gson maps the JSON string to an LPConstants.LPLinkType constant and leaves
         * null for a missing key or a string with no matching constant.
         */
        @SerializedName("live_student_preferred_link_type")
        public LPConstants.LPLinkType liveStudentPreferredLinkType;

        @SerializedName("live_teacher_preferred_link_type")
        public LPConstants.LPLinkType liveTeacherPreferredLinkType;

        @SerializedName("live_link_type_consistency")
        public int liveLinkTypeConsistency;

        @SerializedName("enable_assistant_start_class")
        public int enableAssistantStartClass;//助教上课

        /**
         * Same enum binding as the link types: null if the string matches no TemplateType
         * constant.
         */
        @SerializedName("template_name")
        public LPConstants.TemplateType templateName;//上下麦模版

        @SerializedName("is_video_main")
        public int isVideoMain;//视频位于主区域

        @SerializedName("customer_support_message")
        public String customerDefaultExceptionMessage;//默认自定义异常信息

        @SerializedName("disable_play_tcp_with_ijk_lt_version")
        public long disablePlayTcpWithIjkLtVersion;//ijk版本小于某一版本时不播放tcp流

        @SerializedName("course_monitor_upload_url")
        public String courseMonitorUploadUrl;

        @SerializedName("course_monitor_fluency")
        public int courseMonitorFluency;//默认课程监测开关灯

        @SerializedName("enable_upload_monitor_img")
        public boolean enableUploadMonitorImg;//是否开启上传监测图片

        @SerializedName("display_accumulate_users")
        public int displayAccumulateUsers;//累计在线人次

        @SerializedName("special_customer")
        public String specialCustomer;

        @SerializedName("live_watermark")
        public LPWaterMark waterMark;//水印

        @SerializedName("hide_bjy_support_message")
        public int hideBJYSupportMessage;

        @SerializedName("enable_operate_all_mic")
        public boolean enableOperateAllMic;//全部上台，下台

        /**
         * Small-course resolution; shouldUseDualStream reads its height, so the helper needs this
         * object present.
         */
        @SerializedName("small_course_resolution")
        public LPCourseResolution smallCourseResolution;

        /**
         * Uses the same LPCourseResolution shape as the small-course value, but bound from the
         * live_definition key.
         */
        @SerializedName("live_definition")
        public LPCourseResolution largeCourseResolution;//大班码率

        @SerializedName("ms")
        public LPServerMS ms;

        /**
         * Untyped map: under Gson's defaults nested objects become maps, arrays become lists, and
         * numbers become Double.
         */
        @SerializedName("ms_config")
        public Map<Object, Object> msConfig;

        /**
         * Each block entry is an untyped map with the same default Gson conversions as msConfig.
         */
        @SerializedName("media_block_config")
        public List<Map<String, Object>> lpMediaBlockConfig;

        /**
         * Starts at -1 so an absent key can be told apart from an explicit 0 sent by the server.
         */
        @SerializedName("live_max_speakers")
        public int liveMaxSpeakers = -1;//最大上台人数限制

        @SerializedName("live_teacher_label")
        public String teacherLabel;

        @SerializedName("live_admin_label")
        public String assistantLabel;

        /* App功能开关 */

        @SerializedName("disable_live_app_triple_ui")
        public int disableLiveAppRripleUi;//app三分屏

        @SerializedName("live_enable_assistant_turn_presenter")
        public boolean enableAssistantTurnPresenter;//助教变老师

        @SerializedName("live_enable_auto_close_old_presenter_media")
        public boolean enableAutoCloseOldPresenterMedia;

        @SerializedName("enable_forbid_raise_hand")
        public boolean enableForbidRaiseHand;

        @SerializedName("enable_red_packet")
        public int enableRedPacket;

        @SerializedName("enable_show_shape_append_cursor")
        public boolean enableShowShapeAppendCursor;

        /**
         * An array rather than a List; it is null, not empty, when the key is absent.
         */
        @SerializedName("award_config")
        public LPAwardConfig[] awardConfig;

        @SerializedName("live_enable_attach_phone_camera")
        public int enableAttachPhoneCamera;

        @SerializedName("enable_sign_in")
        public boolean enableSignIn;

        @SerializedName("disable_keep_alive")
        public boolean disableKeepAlive;

        @SerializedName("enable_kick_out")
        public int enableKickOut;

        @SerializedName("live_sync_ppt_video_switch")
        public int liveSyncPPTVideoSwitch;  //ppt同步

        @SerializedName("enable_group_chat_public")
        public int enableGroupChatPublic;

        @SerializedName("enable_use_dual_stream")
        public boolean enableUseDualStream;  //启用双流

        @SerializedName("enable_generate_course_exp")
        public int enableGenerateCourseExp;//获得云朵

        @SerializedName("auto_grant_active_student_brush")
        public boolean autoGrantActiveStudentBrush;//学生抢涂鸦

        @SerializedName("can_whisper_teacher_in_forbid_all_mode")
        public int canWisperTeacherInForbidAllMode;//全体禁言的可私聊

        @SerializedName("can_change_presenter")
        public int isEnableSwitchPresenter;//切换主讲权限

        @SerializedName("disable_app_live_ppt_animation")
        public int PPTAnimationDisable;        //是否禁用pptmask动画

        @SerializedName("enable_float_chat_panel")
        public boolean enableFloatChatPanel;//悬浮的聊天框

        @SerializedName("invite_speak_type")
        public int inviteSpeakType;//师生互动时候的邀请类型

        @SerializedName("enable_switch_mirror_mode")
        public boolean enableSwitchMirrorMode;

        @SerializedName("enable_switch_room_layout")
        public boolean enableSwitchRoomLayout;

        @SerializedName("enable_prevent_screen_capture")
        public int enablePreventScreenCapture;

        @SerializedName("enable_live_question_answer")
        public int enableLiveQuestionAnswer;

        @SerializedName("live_custom_broadcast_signal")
        public LPCustomerBroadcast customerBroadcast;

        @SerializedName("broadcast_trigger_speed")
        public int broadcastTriggerSpeed;

        @SerializedName("live_hourse_lamp")
        public LPHorseLamp liveHorseLamp;

        /* WEB功能开关  */

        @SerializedName("disable_live_room_bottom_menus")
        public String disableLiveRoomBottomMenus;

        @SerializedName("disable_live_speak_request")
        public int disableLiveSpeakRequest;

        @SerializedName("live_blackboard_pages")
        public int liveBlackboardPages;//黑板页数

        @SerializedName("live_1v1_blackboard_pages")
        public int live1v1BlackboardPages;//1v1黑板页数

        @SerializedName("enable_use_snippet")
        public boolean enableUseSnippet;//截屏功能

        @SerializedName("live_enable_show_ppt_with_assist_camera_on")
        public boolean enableShowPPTWithAssistCameraOn;//开启摄像头时显示PPT

        @SerializedName("live_udp_foreign_proxy")
        public int liveUDPForeignProxy;//udp开关

        @SerializedName("live_can_whisper")
        public int isLiveCanWhisper;//小班课私聊开关

        @SerializedName("progress_bar_color")
        public String progressBarColor;//自定义IM进度条颜色

        @SerializedName("progress_text_color")
        public String progressTextColor;//自定义IM进度文字进度描述颜色

        @SerializedName("enable_use_answer")
        public boolean enableUseAnswer;//抢答器，web和app

        @SerializedName("enable_use_race_answer")
        public boolean enableUseRaceAnswer;//非准确作答工具抢答器，web和app

        @SerializedName("enable_use_timer")
        public boolean enableUseTimer;//计时器，web和app

        @SerializedName("class_end_evaluation_switch")
        public int classEndEvalutionSwitch;//课后评价

        /**
         * Bound from a different key than liveClassSwitchKeepGroup below. The two are independent
         * fields, and nothing in this class reconciles them.
         */
        @SerializedName("live_class_switch_keep_group_new")
        public int liveClassSwitchKeepGroupNew;//分组模式

        @SerializedName("live_class_switch_keep_group")
        public int liveClassSwitchKeepGroup;//分组模式

        @SerializedName("enable_use_homework")
        public int enableUseHomeWork;//课堂作业H5

        @SerializedName("enable_use_webpage")
        public boolean enableUseWebpage;//课堂作业Ifream

        @SerializedName("ali_log_url")
        public String aliLogUrl;

        @SerializedName("ali_log_level")
        public int aliLogLevel;

        @SerializedName("cloud_record_type")
        public int cloudRecordType; //云录制版本

        @SerializedName("use_secret_cloud_record")
        public boolean useSecretCloudRecord;

        @SerializedName("audition_end_tip")
        public String auditionEndTip;//试听结束提示

        @SerializedName("audition_end_link")
        public String auditionEndLink;//试听结束链接

        @SerializedName("app_kefu_qq")
        public String AppCustomerServiceQQ;//客服QQ

        @SerializedName("live_hide_student_camera")
        public int liveHideStudentCamera;//小班课不展示学生摄像头

        @SerializedName("live_hide_user_list")
        public int liveHideUserList;//隐藏用户列表

        @SerializedName("live_hide_record_status")
        public int liveHideRecordStatus;//隐藏录屏指示

        @SerializedName("enable_fix_chat_panel_1v1")
        public boolean enableFixChatPanel1v1;//1v1与大班分别使用不同版本的聊天框

        @SerializedName("enable_image_show_as_doc")
        public boolean enableImageShowAsDoc;//老师端，学生端上传图片作为文档上传

        @SerializedName("live_feature_tabs")
        public String liveFeatureTabs;

        @SerializedName("live_document_max_size")
        public int documentMaxSize;

        @SerializedName("self_study_teach_outside")
        public boolean selfStudyTeachOutside;

        @SerializedName("self_study_teach_quickly")
        public int selfStudyTeachQuickly;

        @SerializedName("pure_webrtc_large_class")
        public int pureWebrtcLargeClass;

        @SerializedName("small_course_logo")
        public LPSmallCourseLogo smallCourseLogo;//第二套UI

        @SerializedName("small_course_user_gallery_position")
        public String smallClassUserPosition;//第二套UI

        @SerializedName("student_pre_enter_time")
        public int studentPreEnterTime;//学生提前上课时间

        @SerializedName("max_redpackage_count")
        public int maxRedPacketCount;

        @SerializedName("disable_live_grant_student_brush")
        public int liveDisableGrantStudentBrush;//禁止学生使用涂鸦

        /**
         * Paired with backupPicHosts below. Each is bound independently, so either can be null
         * while the other is set.
         */
        @SerializedName("cdn_host_default")
        public String defaultPicHost;

        @SerializedName("cdn_host_fallbacks")
        public List<String> backupPicHosts;

        /**
         * Untyped map; nested values come back as maps, lists or Double under Gson's defaults.
         */
        @SerializedName("large_class_definition")
        public HashMap<String, Object> largeClassDefinition;//大班可选码率和分辨率

        @SerializedName("video_stream_low_height")
        public int videoStreamLowHeight;

        @SerializedName("loss_rate_boundary")
        public int lossRateBoundary;//大班二期-当丢包超过该阈值时转TCP

        @SerializedName("live_packet_loss_duration")
        public int packetLossDuration; //网络丢包时间条件

        @SerializedName("webrtc_codec")
        public String webRTCCodec;//大班开始上课codec类型（VP8/H264）

        @SerializedName("live_student_default_definition")
        public int liveStudentDefaultDefinition;//大班默认清晰度(学生端）

        @SerializedName("live_default_definition")
        public int liveDefaultDefinition;//大班默认清晰度（教师端）

        @SerializedName("live_tcp_foreign_proxy")
        public int liveTCPForeignProxy;

        /**
         * Wrapper object; its single list field is bound by its own Java name, as LPPacketLossRate
         * shows.
         */
        @SerializedName("live_packet_loss_rate_level")
        public LPPacketLossRate packetLossRate;

        /*
        H5服务器配置
         */

        @SerializedName("live_ppt_webview_url_v3")
        public String livePPTWebviewUrl;//大班PPT h5链接

        @SerializedName("enable_upload_zip_h5_ppt")
        public int enableUploadZipH5PPT;//是否启用上传H5 PPT

        /**
         * Kept beside the deprecated webrtc2TcpDelay, which uses the key without the _v2 suffix.
         * Both are plain floats left at 0 when absent.
         */
        @SerializedName("webrtc2tcp_delay_v2")
        public float webrtc2TcpDelayV2;

        /*
        小班课互转TCP
         */

        //小班课WEBRTC异常，启用TCP转发（udp转tcp）
        @SerializedName("udp2tcp_delay")
        public float udp2tcpDelay = 2;

        //小班课WEBRTC异常，启用TCP转发（webrtc转tcp）
        @Deprecated
        @SerializedName("webrtc2tcp_delay")
        public float webrtc2TcpDelay;

        @SerializedName("live_student_feature_tabs")
        public String liveStudentFeatureTabs;
        @SerializedName("live_student_default_audio_on")
        public int liveStudentDefaultAudioOn;
        @SerializedName("live_student_disable_page_change_default")
        public int liveStudentDisablePageChangeDefault;
        @SerializedName("live_student_speaker_custom_volume")
        public int liveStudentSpeakerCustomVolume;
        @SerializedName("live_teacher_speaker_custom_volume")
        public int liveTeacherSpeakerCustomVolume;

        /*
        自定义表情模块
         */

        @SerializedName("custom_expression")
        public List<LPExpressionModel> expressions;

        /**
         * Bound as a String rather than a flag, so its values are compared as text, not numbers.
         */
        @SerializedName("enable_multi_whiteboard")
        public String enableMultiWhiteboard;//双白板控制

        @SerializedName("enable_pre_open_document")
        public int enablePreOpenDoc;//提前打开ppt

        @SerializedName("av")
        public LPAVConfig avConfig;

        @SerializedName("sdk_log_url")
        public String reportSDKUrl;//上报sdk信息

        @SerializedName("enable_ppt_page_down")
        public boolean enableH5PPTPageDown;

        /**
         * Both resolution flags default to true, so only an explicit false from the server turns
         * them off.
         */
        @SerializedName("support_1080p")
        public boolean support1080p = true;

        @SerializedName("support_720p")
        public boolean support720p = true;

        //领取红包灵敏度
        @SerializedName("live_red_package_sensitivity")
        public float liveRedPackageSensitivity = 1f;

        /**
         * Private, unlike its siblings, so it is read only through getRaiseHandTimeout. Gson still
         * fills it by reflection, and it is 0 when absent.
         */
        @SerializedName("live_raise_hand_timeout")
        private int raiseHandTimeout;

        /**
         * 举手的超时时间
         */
        public int getRaiseHandTimeout() {
            return raiseHandTimeout;
        }

        public boolean isEnableChatTranslation() {
            // Reads the field declared after the helpers. Only 1 enables translation; 0, a missing
            // key, or any other value gives false.
            return enableLiveChatTranslation == 1;
        }

        public boolean shouldUseDualStream() {
            // True only when a positive low-stream height is set and the small-course height is
            // larger. For example, low 360 with course 720 gives true, and course 360 gives false.
            // smallCourseResolution is dereferenced once videoStreamLowHeight > 0, so it must be
            // non-null in that case.
            return videoStreamLowHeight > 0 && smallCourseResolution.height > videoStreamLowHeight;
        }

        public LPConstants.LPResolutionType getDefaultDefinition(boolean isStudent) {
            // Picks the student or teacher key by the argument, then maps the int to a resolution
            // type.
            int liveDefinition = isStudent ? liveStudentDefaultDefinition : liveDefaultDefinition;
            switch (liveDefinition) {
                // Case 1 shares the default branch, so 1, 0 from a missing key, and any unknown
                // value all return LOW.
                case 1:
                default:
                    return LPConstants.LPResolutionType.LOW;
                case 2:
                    return LPConstants.LPResolutionType.HIGH;
                case 3:
                // Both 3 and 4 fall through to _720. For example, a student with
                // liveStudentDefaultDefinition 4 gets _720.
                case 4:
                    return LPConstants.LPResolutionType._720;
                case 5:
                    return LPConstants.LPResolutionType._1080;
            }
        }

        public boolean disableRecordStatus() {
            // TextUtils.isEmpty covers both null and "", so an unset menu string means recording
            // status is shown.
            if (TextUtils.isEmpty(disableLiveRoomBottomMenus)) {
                return false;
            }
            // The split does no trimming, so "chat,cloud_record" matches but "chat, cloud_record"
            // does not, because the second entry keeps its space.
            List<String> menus = Arrays.asList(disableLiveRoomBottomMenus.split(","));
            return menus.contains("cloud_record");
        }

        /**
         * Declared below the helpers that read it; field order has no effect on Gson binding.
         */
        @SerializedName("enable_live_chat_translation")
        public int enableLiveChatTranslation;//课有无翻译 0 不做处理 1客户后台可以开启
    }

    public static class LPPacketLossRate {
        public List<Integer> packetLossRateLevel;
    }

    public static class LPParentRoomInfo {
        /**
         * Reuses LPRoomInfo under class_data, the same key and type as the outer roomInfo.
         */
        @SerializedName("class_data")
        public LPRoomInfo parentRoomInfo;

        @SerializedName("user_data")
        public LPEnterRoomParentUser enterRoomParentUser;
    }

    /**
     * Unlike LPEnterRoomUser, it also carries room_id and token, but it has no ext_info,
     * is_audition, is_org_user or audition_duration.
     */
    public static class LPEnterRoomParentUser {
        @SerializedName("user_number")
        public String number;//用户number

        @SerializedName("user_name")
        public String name;//用户名字

        @SerializedName("user_avatar")
        public String avatar;//用户头像

        @SerializedName("group_id")
        public int groupId;//用户组别

        @SerializedName("room_id")
        public String roomId;

        @SerializedName("token")
        public String token;

        @SerializedName("user_role")
        public LPConstants.LPUserType type;//房间里的用户身份
    }

    public static class LPEnterRoomUser {
        @SerializedName("user_number")
        public String number;//用户number

        @SerializedName("user_name")
        public String name;//用户名字

        @SerializedName("user_avatar")
        public String avatar;//用户头像

        @SerializedName("group_id")
        public int groupId;//用户组别

        @SerializedName("user_role")
        public LPConstants.LPUserType type;//房间里的用户身份

        @SerializedName("ext_info")
        public String extraInfo;//额外信息

        /**
         * Int rather than boolean, so a missing key reads as 0.
         */
        @SerializedName("is_audition")
        public int isAudition;//试听课

        @SerializedName("is_org_user")
        public boolean isOrgUser;//网校机构用户

        @SerializedName("audition_duration")
        public int auditionDuration;
    }

    public static class LPServerMS {
        public String ip;
        public int port;
        public String url;
        /**
         * List of LPIpAddress entries; null when the key is absent.
         */
        public List<LPIpAddress> proxy;

        @SerializedName("wss_ip")
        public String wssIp;

        @SerializedName("wss_port")
        public int wssPort;
    }

    /**
     * Only frame_per_second is renamed; width, height and bitrate bind by their own names and
     * default to 0.
     */
    public static class LPCourseResolution {
        @SerializedName("frame_per_second")
        public int framePerSecond;
        public int width;
        public int height;
        public int bitrate;
    }

    public static class LPWaterMark {
        public String url;
        public int pos; //1 右上 2 右下 3 左下 4 左上
    }

    /**
     * Three buffer values each for TCP and UDP (default, step, max), plus a single speaking
     * buffer. All are floats left at 0 when absent.
     */
    public static class LPAVConfig {
        @SerializedName("buffer_tcp_default")
        public float bufferTcpDefault;

        @SerializedName("buffer_tcp_step")
        public float bufferTcpStep;

        @SerializedName("buffer_tcp_max")
        public float bufferTcpMax;

        @SerializedName("buffer_udp_default")
        public float bufferUdpDefault;

        @SerializedName("buffer_udp_step")
        public float bufferUdpStep;

        @SerializedName("buffer_udp_max")
        public float bufferUdpMax;

        @SerializedName("buffer_speaking")
        public float bufferSpeaking;

        //index不变延时切换的时间，单位分钟
        @SerializedName("live_stream_index_unchanged")
        public int indexChange;
    }

    /**
     * value and color bind by their own names; fontSize comes from font_size.
     */
    public static class LPHorseLamp {
        public String value;
        public String color;
        /**
         * Defaults to 1, so a lamp sent without opacity keeps that value instead of 0.
         */
        public float opacity = 1;
        @SerializedName("font_size")
        public int fontSize;
    }

    /**
     * Java names differ from the JSON keys: url, url2x, background and loading each map to a
     * loading-screen image field.
     */
    public static class LPSmallCourseLogo {
        @SerializedName("url")
        public String loadingCustomIconUrl; //小班课2期-loading最小图标

        @SerializedName("url2x")
        public String loadingCustomIconUrl2x; //小班课2期-loadinghdpi

        @SerializedName("background")
        public String loadingBgUrl; //小班课2期-loading背景图

        @SerializedName("loading")
        public String loadingUrl; //小班课2期-loading图
    }

    public static class LPCustomerBroadcast {
        /**
         * A single String bound as sent; this class does not split it into separate keys.
         */
        public String keys;
        @SerializedName("max_length")
        public int maxLength;
    }
}
