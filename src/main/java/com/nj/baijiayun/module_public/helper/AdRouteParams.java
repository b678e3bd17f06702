/*
 * Holds an ad's link and a type number; the type plays no part in validity.
 */
package com.nj.baijiayun.module_public.helper;

import android.text.TextUtils;

/**
 * Where a tapped ad leads: its link and what kind of link it is.
 */
public class AdRouteParams {
    private int type;
    private String link;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isValid() {
        // A null or empty link is invalid, which makes RouteHelper.open skip the ad.
        return !TextUtils.isEmpty(link);
    }
}
