/*
 * fid names the uploaded file, and progress is an int read straight from the JSON.
 */
package com.baijiayun.livecore.models;

/** How far the conversion of an uploaded document has got, in percent. */
public class LPDocTranslateProgressModel {
    public String fid;
    public int progress;
}
