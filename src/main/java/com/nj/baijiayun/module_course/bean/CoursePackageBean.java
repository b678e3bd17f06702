/*
 * Holds one package's name, which Gson fills from package_name; it is null when the answer omits
 * it.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A package the course is sold in.
 */
public class CoursePackageBean {
    @SerializedName("package_name")
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
