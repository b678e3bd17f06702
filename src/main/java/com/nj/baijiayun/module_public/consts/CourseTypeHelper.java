package com.nj.baijiayun.module_public.consts;

/**
 * Tells course types apart. The one-letter names are the ones the app calls this helper by; the
 * type numbers are this build's, as no server list of them is at hand.
 */
public class CourseTypeHelper {
    public static final int LIVE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int LIVE_PLAYBACK = 4;
    public static final int SMALL_CLASS_PLAYBACK = 5;

    /** A live course. */
    public static boolean f(int courseType) {
        return courseType == LIVE;
    }

    /** The playback of a live course. */
    public static boolean b(int courseType) {
        return courseType == LIVE_PLAYBACK;
    }

    /** The playback of a small-class course. */
    public static boolean k(int courseType) {
        return courseType == SMALL_CLASS_PLAYBACK;
    }

    /** A recorded video course. */
    public static boolean i(int courseType) {
        return courseType == VIDEO;
    }

    /** A recorded audio course. */
    public static boolean d(int courseType) {
        return courseType == AUDIO;
    }

    /** A course whose sections say how they play: live ones and their playbacks. */
    public static boolean c(int courseType) {
        return f(courseType) || b(courseType) || k(courseType);
    }
}
