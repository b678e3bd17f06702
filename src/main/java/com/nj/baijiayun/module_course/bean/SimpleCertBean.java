/*
 * Holds the name and image address of a certificate, which Gson reads from the cert_name and
 * cert_url keys, and exposes them through two getters.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleCertBean implements Serializable {

    /**
     * cert_name : 证书名称
     * cert_url :  证书图片
     */

    @SerializedName("cert_name")
    private String certName;

    @SerializedName("cert_url")
    private String certUrl;

    public String getCertName() {
        return certName;
    }

    public String getCertUrl() {
        return certUrl;
    }

}
