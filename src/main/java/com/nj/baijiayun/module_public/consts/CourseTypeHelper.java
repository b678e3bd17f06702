/*
 * Holds the course type numbers and answers yes-or-no questions about a number, with some checks
 * grouping several types. getTypeName looks the number up as an array index.
 */
package com.nj.baijiayun.module_public.consts;

/**
 * Tells course types apart. The type numbers are this build's, as no server list of them is at
 * hand.
 */
public class CourseTypeHelper {
    public static final int LIVE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int LIVE_PLAYBACK = 4;
    public static final int SMALL_CLASS_PLAYBACK = 5;
    public static final int ONE_TO_ONE = 6;
    public static final int DOUBLE_TEACHER = 7;
    /**
     * Index i holds the name of type i; index 0 is never read, because getTypeName requires a type
     * above 0.
     */
    private static final String[] TYPE_NAMES = {"", "直播课", "录播课", "音频课", "直播回放", "小班课回放", "一对一", "双师课"};

    /** A live course. */
    public static boolean isLive(int courseType) {
        return courseType == LIVE;
    }

    /** The playback of a live course. */
    public static boolean isLivePlayback(int courseType) {
        return courseType == LIVE_PLAYBACK;
    }

    /** The playback of a small-class course. */
    public static boolean isSmallClassPlayback(int courseType) {
        return courseType == SMALL_CLASS_PLAYBACK;
    }

    /** A recorded video course. */
    public static boolean isVideo(int courseType) {
        return courseType == VIDEO;
    }

    /** A recorded audio course. */
    public static boolean isAudio(int courseType) {
        return courseType == AUDIO;
    }

    /** A course whose sections say how they play: live ones and their playbacks. */
    public static boolean isLiveOrPlayback(int courseType) {
        // True for 1, 4 and 5; double-teacher (7) is not counted, though it is a live class.
        return isLive(courseType) || isLivePlayback(courseType) || isSmallClassPlayback(courseType);
    }

    /** A course with no live class of its own: everything but live and double-teacher courses. */
    public static boolean isNonLiveType(int courseType) {
        // Any number other than 1 and 7 passes, unknown ones included; for example, 6 and 9 both
        // give true.
        return !isLive(courseType) && !isDoubleTeacher(courseType);
    }

    public static boolean isOneToOne(int courseType) {
        return courseType == ONE_TO_ONE;
    }

    /** A live class given by a teacher far off and one in the room. */
    public static boolean isDoubleTeacher(int courseType) {
        return courseType == DOUBLE_TEACHER;
    }

    /** The type's name as shown to the user, or "" for a type this build does not know. */
    public static String getTypeName(int courseType) {
        // The bounds check keeps unknown numbers from indexing outside the array: 0, -1 and 8 all
        // give "".
        return courseType > 0 && courseType < TYPE_NAMES.length ? TYPE_NAMES[courseType] : "";
    }
}
