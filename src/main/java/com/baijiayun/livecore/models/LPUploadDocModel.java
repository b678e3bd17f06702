/*
 * Gson fills the fields by name. Only pageCount needs a serialized name, since its JSON key is
 * page_count.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A file the live API took: its id, name, address, extension and page count. */
public class LPUploadDocModel {
    public String fid;
    public String name;
    public String url;
    public String fext;
    @SerializedName("page_count")
    public int pageCount;
}
