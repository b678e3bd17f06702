/*
 * Starts the player's video screen by class name and stores fetched videos in the "video_play"
 * preferences file. Every launch shares videoIntent's "token" and "videoId" extras. play adds only
 * the course type and starts from the application context. startVideoActivity adds course, chapter
 * and section ids and titles from the two info interfaces and starts from the caller's activity.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.nj.baijiayun.basic.utils.PreferencesUtils;
import com.nj.baijiayun.module_public.BaseApp;

/**
 * Plays a course's videos: keeps the video last fetched for each course chapter and opens the
 * video screen.
 */
public final class VideoPlayHelper {
    /** The video screen, the player's. */
    public static final String VIDEO_ACTIVITY = "com.baijiayun.videoplayer.ui.activity.VideoPlayActivity";
    private static final String FILE = "video_play";

    private VideoPlayHelper() {
    }

    public static void saveVideoInfo(VideoPlayInfo.Video video, int courseId, int chapterId) {
        // Saved as Gson JSON under "courseId_chapterId". For example, course 12 chapter 3 becomes
        // key "12_3", and a later save for the same pair overwrites it.
        PreferencesUtils.putString(BaseApp.getInstance(), FILE, courseId + "_" + chapterId, new Gson().toJson(video));
    }

    /** Plays the video straight away, as its course type plays. */
    public static void play(VideoPlayInfo info, int courseType) {
        Context context = BaseApp.getInstance();
        // NEW_TASK is needed because an application context, not an activity, starts this screen.
        context.startActivity(videoIntent(context, info.getVideo())
                .putExtra("courseType", courseType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startVideoActivity(Activity activity, VideoPlayInfo.Video video, PlaySectionInfo section, PlayCourseInfo course) {
        activity.startActivity(videoIntent(activity, video)
                .putExtra("courseId", course.getCourseId())
                .putExtra("courseTitle", course.getTitle())
                .putExtra("courseType", course.getCourseType())
                .putExtra("chapterId", section.getChapterId())
                .putExtra("chapterTitle", section.getChapterTitle())
                .putExtra("sectionId", section.getSectionId())
                .putExtra("sectionTitle", section.getSectionTitle()));
    }

    private static Intent videoIntent(Context context, VideoPlayInfo.Video video) {
        return new Intent().setClassName(context, VIDEO_ACTIVITY)
                .putExtra("token", video.getToken())
                .putExtra("videoId", video.getVideo_id());
    }
}
