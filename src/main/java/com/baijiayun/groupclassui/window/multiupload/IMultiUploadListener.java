/*
 * Lets a question window read and set a question's text, its locally picked image paths and its
 * uploaded remote paths. It can also cap how many images may be picked, mark the question uploaded
 * and redraw it.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.view.View;

import java.util.List;

/** A question's text and images, as the question windows edit and show them. */
public interface IMultiUploadListener {
    View getView();

    String getContent();

    void setContent(String content);

    List<String> getLocalImgPaths();

    List<String> getRemoteImgPaths();

    void setRemoteImgPaths(List<String> imgList);

    void setImgCountLimit(int n);

    void setUploaded(boolean uploaded);

    /** isRegister keeps the text in its (disabled) edit box. */
    void setUploaded(boolean isUploaded, boolean isRegister);

    void refresh();
}
