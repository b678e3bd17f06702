/*
 * Carries a share's four strings between screens as a Parcelable. The parcel constructor must read
 * the fields in the same order writeToParcel writes them: title, content, image, url. If the
 * orders differ, values land in the wrong fields.
 */
package com.nj.baijiayun.module_public.helper.share_login;

import android.os.Parcel;
import android.os.Parcelable;

import com.nj.baijiayun.module_public.helper.CloneableBase;

/**
 * What a page shares: its title, text, image and link.
 */
public class ShareInfo extends CloneableBase implements Parcelable {
    private String title;
    private String content;
    private String image;
    private String url;

    public ShareInfo() {
    }

    /**
     * CREATOR calls this, and it reads the strings back in exactly the order writeToParcel wrote
     * them.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is the only field with a setter, so only the link can change after unparcelling.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android uses this to unparcel. newArray only sizes the array, and the framework fills it.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
