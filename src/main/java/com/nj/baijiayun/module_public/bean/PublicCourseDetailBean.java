/*
 * Gson maps the detail JSON onto these fields, renaming snake_case keys through SerializedName,
 * and the getters turn the server's integer flags into booleans for the page. Each boolean flag is
 * true only when its field is exactly 1, so 0, a missing key or any other number reads as false.
 * The validity type decides which of validTime, validEndTime or validEndDays the page should read.
 * courseStatus and isGoToStudy pass their raw numbers on through ICourseStudy.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A course as its detail page shows it: price, stock, validity, favourite and the description.
 * Times are in seconds.
 */
public class PublicCourseDetailBean implements ICourseStudy {
    /** valid_type: the course stays valid for a number of days from purchase. */
    private static final int VALID_BY_DAYS = 1;
    /** valid_type: the course stays valid until a date. */
    private static final int VALID_BY_END_TIME = 2;
    /** valid_type: the course never expires. */
    private static final int VALID_LONGER = 3;

    private int id;
    private String title;
    private double price;
    @SerializedName("course_type")
    private int courseType;
    @SerializedName("course_status")
    private int courseStatus;
    @SerializedName("is_go_study")
    private int goToStudy;
    @SerializedName("is_buy")
    private int buy;
    @SerializedName("is_collect")
    private int collect;
    /**
     * Read together with isCollect; its setter lets callers replace the id on this object in
     * place.
     */
    @SerializedName("collect_id")
    private int collectId;
    @SerializedName("is_no_stock")
    private int noStock;
    @SerializedName("is_continue_buy")
    private int continueBuy;
    @SerializedName("is_end")
    private int faceCourseEnd;
    @SerializedName("valid_type")
    private int validType;
    @SerializedName("valid_time")
    private int validTime;
    @SerializedName("valid_end_time")
    private int validEndTime;
    /**
     * Kept as a string, unlike validTime and validEndTime, which are numbers.
     */
    @SerializedName("valid_end_days")
    private String validEndDays;
    private String content;
    private List<PublicTeacherBean> teachers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    @Override
    public int courseStatus() {
        return courseStatus;
    }

    @Override
    public int isGoToStudy() {
        return goToStudy;
    }

    /**
     * For example, an is_buy of 2 makes this false, since only 1 counts as bought.
     */
    public boolean isBuy() {
        return buy == 1;
    }

    public boolean isCollect() {
        return collect == 1;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public boolean isNoStock() {
        return noStock == 1;
    }

    public boolean isNeedContinueBuy() {
        return continueBuy == 1;
    }

    public boolean isFaceCourseEnd() {
        return faceCourseEnd == 1;
    }

    /**
     * Exactly one of the three validity checks is true for a valid_type of 1, 2 or 3. For any
     * other value, 0 included, all three are false, so a caller needs its own default.
     */
    public boolean isValidByDays() {
        return validType == VALID_BY_DAYS;
    }

    public boolean isValidByEndTime() {
        return validType == VALID_BY_END_TIME;
    }

    public boolean isValidLonger() {
        return validType == VALID_LONGER;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(int validEndTime) {
        this.validEndTime = validEndTime;
    }

    public String getValidEndDays() {
        return validEndDays;
    }

    public String getContent() {
        return content;
    }

    public List<PublicTeacherBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<PublicTeacherBean> teachers) {
        this.teachers = teachers;
    }
}
