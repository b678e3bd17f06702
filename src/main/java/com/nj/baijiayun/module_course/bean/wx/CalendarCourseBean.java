/*
 * Holds one calendar lesson read by Gson and turns its coded fields into named checks: the live
 * status into four states plus a still-to-attend test, and every 0/1 flag into a boolean where
 * only 1 counts as true. The bean has no setters, so a row always shows the answer as it was read.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

/**
 * One lesson of the study calendar. Times are in seconds; the flags come as 0 or 1. Live status:
 * 1 not started, 2 in class, 3 playback, 4 ended. Lessons of the class arrangement carry a type
 * (1 one-to-one, 2 one-to-many, 3 class); course lessons have type 0.
 */
public class CalendarCourseBean {
    /**
     * Any status outside 1 to 4, including the 0 of an absent field, makes all four status checks
     * false.
     */
    @SerializedName("live_status")
    private int liveStatus;
    @SerializedName("course_type")
    private int courseType;
    @SerializedName("periods_id")
    private int periodsId;
    @SerializedName("student_times_id")
    private int studentTimesId;
    /**
     * Tells class-arrangement lessons from course lessons (0); courseType is a separate field and
     * is not derived from it.
     */
    @SerializedName("type")
    private int type;
    /**
     * startPlay and endPlay are seconds; multiply by 1000 before building a Date or comparing with
     * System.currentTimeMillis.
     */
    @SerializedName("start_play")
    private long startPlay;
    @SerializedName("end_play")
    private long endPlay;
    @SerializedName("title")
    private String title;
    @SerializedName("oto_desc")
    private String otoDesc;
    @SerializedName("course_title")
    private String courseTitle;
    /**
     * A ready-made text kept apart from startPlay and endPlay; nothing here derives one from the
     * other.
     */
    @SerializedName("live_time")
    private String liveTime;
    @SerializedName("sub_name")
    private String subName;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("classify_name")
    private String classifyName;
    @SerializedName("grade_name")
    private String gradeName;
    @SerializedName("class_name")
    private String className;
    @SerializedName("address")
    private String address;
    @SerializedName("notes_url")
    private String notesUrl;
    /**
     * Arrives as a string, unlike the int ids above it.
     */
    @SerializedName("arrange_id")
    private String arrangeId;
    /**
     * Null when the answer omits the homework key.
     */
    @SerializedName("homework")
    private HomeWorkBean homework;
    /**
     * From here on every int is a 0/1 flag read through an is... method; an absent field stays 0,
     * so a missing flag reads as off.
     */
    @SerializedName("is_not_valid")
    private int notValid;
    @SerializedName("is_double_teacher_class_end")
    private int doubleTeacherClassEnd;
    @SerializedName("has_playback")
    private int hasPlayBack;
    @SerializedName("has_min_class_playback")
    private int hasMinClassPlayBack;
    @SerializedName("has_student_remark")
    private int hasStudentRemark;
    @SerializedName("is_online")
    private int online;
    @SerializedName("show_note")
    private int showNote;
    @SerializedName("show_remark")
    private int showRemark;
    @SerializedName("show_leave")
    private int showLeave;
    @SerializedName("show_comment")
    private int showComment;
    @SerializedName("show_classify_and_class")
    private int showClassifyAndClass;
    @SerializedName("show_class")
    private int showClass;
    @SerializedName("show_address")
    private int showAddress;
    @SerializedName("show_more")
    private int showMore;

    /**
     * For statuses 1 to 4 exactly one of the four checks below is true.
     */
    public boolean isStatusUnStart() {
        return liveStatus == 1;
    }

    public boolean isStatusLoading() {
        return liveStatus == 2;
    }

    public boolean isStatusPlayBack() {
        return liveStatus == 3;
    }

    public boolean isStatusEnd() {
        return liveStatus == 4;
    }

    /** A lesson still to attend: not started yet or in class now. */
    public boolean isLiveStatus() {
        // Status 0 from an absent field returns false here, the same as playback (3) or ended (4).
        return isStatusUnStart() || isStatusLoading();
    }

    public HomeWorkBean getHomework() {
        return homework;
    }

    /**
     * The raw status, for callers that switch over it instead of using the checks.
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getPeriodsId() {
        return periodsId;
    }

    public int getStudentTimesId() {
        return studentTimesId;
    }

    public int getType() {
        return type;
    }

    public long getStartPlay() {
        return startPlay;
    }

    public long getEndPlay() {
        return endPlay;
    }

    public String getTitle() {
        return title;
    }

    public String getOtoDesc() {
        return otoDesc;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public String getSubName() {
        return subName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getAddress() {
        return address;
    }

    public String getNotesUrl() {
        return notesUrl;
    }

    public String getArrangeId() {
        return arrangeId;
    }

    public boolean isNotValid() {
        return notValid == 1;
    }

    public boolean isDoubleTeacherClassEnd() {
        return doubleTeacherClassEnd == 1;
    }

    /**
     * hasPlayBack and hasMinClassPlayBack are separate flags; a lesson may report one without the
     * other, and nothing here combines them.
     */
    public boolean isHasPlayBack() {
        return hasPlayBack == 1;
    }

    public boolean isHasMinClassPlayBack() {
        return hasMinClassPlayBack == 1;
    }

    public boolean isHasStudentRemark() {
        return hasStudentRemark == 1;
    }

    public boolean isOnline() {
        return online == 1;
    }

    /**
     * Each show check mirrors its own flag one to one; none depends on another, so
     * isShowClassifyAndClass and isShowClass can both be true.
     */
    public boolean isShowNote() {
        return showNote == 1;
    }

    public boolean isShowRemark() {
        return showRemark == 1;
    }

    public boolean isShowLeave() {
        return showLeave == 1;
    }

    public boolean isShowComment() {
        return showComment == 1;
    }

    public boolean isShowClassifyAndClass() {
        return showClassifyAndClass == 1;
    }

    public boolean isShowClass() {
        return showClass == 1;
    }

    public boolean isShowAddress() {
        return showAddress == 1;
    }

    public boolean isShowMore() {
        return showMore == 1;
    }
}
