/*
 * Gathers the room's enumerations and one size constant; several enums carry @SerializedName
 * values so Gson reads them straight from the servers' JSON strings, such as role "1" into Teacher
 * or layout "gallery" into GALLERY. LPUserType and LPResolutionType also map their own numbers
 * back to constants through from().
 */
package com.baijiayun.livecore.context;

import com.google.gson.annotations.SerializedName;

/**
 * The live room's enumerations. Role numbers are those of the enter-room API ("user_role") and of
 * the room server.
 */
public class LPConstants {
    /** The side, in pixels, of the box a PPT page image is scaled into. */
    public static final int STATIC_PPT_SIZE = 1024;

    public enum LPUserType {
        @SerializedName("0") Student(0),
        @SerializedName("1") Teacher(1),
        @SerializedName("2") Assistant(2),
        @SerializedName("3") Visitor(3);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /** The role of the given number, or null for a number no role has. */
        public static LPUserType from(int type) {
            // A linear scan over the four roles: from(2) gives Assistant and from(7) gives null,
            // so callers must check the result for null.
            for (LPUserType userType : values()) {
                if (userType.type == type) {
                    return userType;
                }
            }
            return null;
        }
    }

    public enum LPDeployType {
        Product
    }

    public enum VoiceType {
        VOICE_CALL
    }

    /** What keeps a user's camera or microphone from the room. */
    public enum MediaState {
        Normal, Backstage, Occupied, Unavailable
    }

    /** A network's grade, best first. */
    public enum MediaNetworkQuality {
        EXCELLENT, GOOD, BAD, TERRIBLE
    }

    /**
     * A capture resolution: its type value (the engine's resolution level) and its size. Heights
     * rise LOW, _360, HIGH, _720, _1080.
     */
    public enum LPResolutionType {
        /**
         * Declaration order is not height order: _360 comes last with type value 4, though its
         * height lies between LOW and HIGH, so neither ordinal() nor the type value ranks
         * resolutions by size.
         */
        LOW(0, 320, 240), HIGH(1, 640, 480), _720(2, 1280, 720), _1080(3, 1920, 1080), _360(4, 640, 360);

        private final int type;
        private final int width;
        private final int height;

        LPResolutionType(int type, int width, int height) {
            this.type = type;
            this.width = width;
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public int getResolutionWidth() {
            return width;
        }

        public int getResolutionHeight() {
            return height;
        }

        /** The type of the given type value; LOW for a value no type has. */
        public static LPResolutionType from(int type) {
            // Unlike LPUserType.from, a value with no match, such as 5 or -1, falls back to LOW
            // rather than null.
            for (LPResolutionType resolutionType : values()) {
                if (resolutionType.type == type) {
                    return resolutionType;
                }
            }
            return LOW;
        }

        /** The type value of the tallest resolution not above the given height; LOW's below all. */
        public static int getTypeValue(int height) {
            // Starting from LOW means a height under 240, such as 100, still returns LOW's type
            // value 0.
            LPResolutionType best = LOW;
            for (LPResolutionType resolutionType : values()) {
                // Only a strictly taller candidate that still fits replaces the best, so
                // declaration order doesn't matter. For 700, HIGH (480) beats LOW, _720 and _1080
                // are too tall, and _360 (360) isn't taller than 480, giving 1; for 360 the answer
                // is _360's 4.
                if (resolutionType.height <= height && resolutionType.height > best.height) {
                    best = resolutionType;
                }
            }
            return best.type;
        }
    }

    public enum LPLinkType {
        UDP
    }

    /** How loud the microphone is. */
    public enum VolumeLevel {
    }

    /** The kind of view a video is drawn on. */
    public enum LPVideoViewType {
        SURFACE_VIEW
    }

    /** How a video fills its view: whole inside it, or covering it. */
    public enum LPAspectRatio {
        Fit, Fill
    }

    public enum TemplateType {
    }

    /**
     * What a touch on a PPT page does: turn and zoom the page, draw the chosen shape, or act on the
     * page itself (an H5 page's own controls).
     */
    public enum PPTEditMode {
        Normal, ShapeMode, PPTTouchMode
    }

    /** How an H5 document plays: as the teacher shows it, or for students to practise on. */
    public enum H5PlayMode {
        /**
         * Gson reads "0" as Lecture and "1" as Practice.
         */
        @SerializedName("0") Lecture, @SerializedName("1") Practice
    }

    /** What the pen draws: a free line, text, or a shape (an arrow with a head at one end or both). */
    public enum ShapeType {
        Doodle, Text, Rect, Oval, Line, Arrow, DoubleArrow
    }

    public enum LPPPTShowWay {
    }

    /** The study room's current activity: studying alone, discussing, or one-to-one tutoring. */
    public enum StudyRoomMode {
        None, SelfStudy, Discuss, Tutor;

        /** Whether the mode shows everyone's videos as tiles (self study and discussion). */
        public boolean isGalleryLayout() {
            return this == SelfStudy || this == Discuss;
        }
    }

    /** What the class shows: the board with a row of videos, or a gallery of videos. */
    public enum RoomLayoutMode {
        /**
         * LiveRoomImpl reads the "layout" field of a room_layout_switch message through these
         * names.
         */
        @SerializedName("board") BOARD,
        @SerializedName("gallery") GALLERY
    }

    /** The kind of device a user joins from. */
    public enum LPEndType {
        /**
         * Gson maps the number strings "0" to "3" onto these four device kinds.
         */
        @SerializedName("0") PC,
        @SerializedName("1") iOS,
        @SerializedName("2") Android,
        @SerializedName("3") Web
    }

    /** The layout template of a small class. */
    public enum SmallClassTemplateType {
        /**
         * Gson maps "default" and "oneonone"; LiveRoomImpl passes on the room data's value as it
         * is.
         */
        @SerializedName("default") DEFAULT,
        @SerializedName("oneonone") ONEONONE
    }

    /** Where a media stream comes from: the main camera, a shared screen, or a media file. */
    public enum MediaSourceType {
        MainCamera, MainScreenShare, Media
    }

    public enum VideoDefinition {
        _720P
    }

    /** The kind of room: a large class, a small class and so on. */
    public enum LPRoomType {
        /**
         * Only room types "2" and "4" have constants here.
         */
        @SerializedName("2") Multi,
        @SerializedName("4") NewSmallGroup
    }

    /** What a chat message carries. */
    public enum MessageType {
        Text, Emoji, Image
    }

    /** A tool of the class whose window can be closed for everyone. */
    public enum ComponentType {
        Timer
    }

    /** The format of a cloud-disk file, as the live API names it. */
    public enum LPFileType {
    }
}
