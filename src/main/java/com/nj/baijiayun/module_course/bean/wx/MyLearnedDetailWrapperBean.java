/*
 * Holds the my-learned answer, keeping the outline as a raw JSON array and sorting its entries
 * into chapter or section beans only when getResult is called. The nested Course carries the
 * course's 0/1 flags as booleans, with setters so the page can change the hide and comment state
 * locally after an action.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_course.bean.SimpleCertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A course the user studies, as the my-learned detail request answers it: the course, its outline
 * (chapters with their sections, or bare sections), the chapter studied last and the certificates
 * it gave.
 */
public class MyLearnedDetailWrapperBean {
    private Course course;
    /**
     * Kept raw because its entries mix two shapes that one typed list cannot hold.
     */
    private JsonArray result;
    private List<SimpleCertBean> cert;
    @SerializedName("last_study_chapter_id")
    private int lastStudyChapterId;

    public Course getCourse() {
        return course;
    }

    /** The outline entries: a ChapterBean for an entry with child sections, else a SectionBean. */
    public List<Object> getResult() {
        // A new list and new beans on every call: changes made to the returned beans are lost on
        // the next call, so read it once and keep that list.
        List<Object> list = new ArrayList<>();
        if (result != null) {
            // A default Gson made per call; it honours the SerializedName keys on the beans.
            Gson gson = new Gson();
            for (JsonElement entry : result) {
                // The test is only whether the key exists: {"id":1,"child":[]} becomes a
                // ChapterBean with no sections, {"id":2} a SectionBean; getAsJsonObject throws if
                // an entry is not a JSON object.
                list.add(gson.fromJson(entry, entry.getAsJsonObject().has("child") ? ChapterBean.class : SectionBean.class));
            }
        }
        return list;
    }

    public List<SimpleCertBean> getCert() {
        return cert;
    }

    public int getLastStudyChapterId() {
        return lastStudyChapterId;
    }

    /** The course part of the answer. */
    public static class Course {
        @SerializedName("course_id")
        private int courseId;
        private String title;
        @SerializedName("course_type")
        private int courseType;
        /**
         * An int, unlike the long end times of the other beans.
         */
        @SerializedName("valid_end_time")
        private int validEndTime;
        @SerializedName("is_hide")
        private int hide;
        @SerializedName("is_valid")
        private int valid;
        @SerializedName("is_comment")
        private int comment;

        public int getCourseId() {
            return courseId;
        }

        public String getTitle() {
            return title;
        }

        public int getCourseType() {
            return courseType;
        }

        public int getValidEndTime() {
            return validEndTime;
        }

        public boolean isHide() {
            return hide == 1;
        }

        /**
         * Changes only this bean; nothing here tells the server.
         */
        public void setHide(boolean hide) {
            this.hide = hide ? 1 : 0;
        }

        public boolean isValid() {
            return valid == 1;
        }

        public boolean isComment() {
            return comment == 1;
        }

        /**
         * Marks the course as commented after a comment succeeds; nothing sets it back to 0.
         */
        public void setCommentSuccess() {
            comment = 1;
        }
    }
}
