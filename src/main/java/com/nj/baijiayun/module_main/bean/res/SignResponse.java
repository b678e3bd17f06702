/*
 * Reply of getSignStatus, whose data is the nested SignBean.
 */
package com.nj.baijiayun.module_main.bean.res;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.base.DataResponse;

/**
 * Whether the user has signed in today, and their points.
 */
public class SignResponse extends DataResponse<SignResponse.SignBean> {

    /**
     * is_sign and total_integral map to sign and totalIntegral; keys missing from the JSON leave
     * them at false and 0.
     */
    public static class SignBean {
        @SerializedName("is_sign")
        private boolean sign;
        @SerializedName("total_integral")
        private int totalIntegral;

        public boolean isSign() {
            return sign;
        }

        public int getTotalIntegral() {
            return totalIntegral;
        }
    }
}
