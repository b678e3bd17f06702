/*
 * Holds one banner page's image address, which is read through getImage.
 */
package com.nj.baijiayun.module_public.widget.banner;

/**
 * One banner page: its image's address.
 */
public class BannerData {
    private String image;

    public String getImage() {
        return image;
    }
}
