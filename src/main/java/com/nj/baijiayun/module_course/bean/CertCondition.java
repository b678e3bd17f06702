/*
 * Holds one course condition of a certificate as parsed by Gson. Its getters decorate values for
 * display: the course name comes back wrapped in 《》 and the progress with a trailing percent sign.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertCondition implements Serializable {

    @SerializedName("cert_id")
    private int certId;

    @SerializedName("course_id")
    private int courseId;

    @SerializedName("course_name")
    private String courseName;

    @SerializedName("progress")
    private String progress;

    @SerializedName("type")
    private int type; // 1：指定课，2 非指定课

    public int getCertId() {
        return certId;
    }

    public int getCourseId() {
        return courseId;
    }

    /**
     * A null name yields "《null》", because string concatenation prints null as text.
     */
    public String getCourseName() {
        return "《" + courseName + "》";
    }

    public String getProgress() {
        return progress + "%";
    }

    public int getType() {
        return type;
    }

    /**
     * Only type 1 counts as required; any other value, including an absent one that parses as 0,
     * does not.
     */
    public boolean isRequire() {
        return type == 1;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
