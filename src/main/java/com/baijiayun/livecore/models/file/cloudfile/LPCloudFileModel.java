/*
 * Holds one cloud-drive entry as read from JSON by Gson through the @SerializedName keys, and
 * exposes it through getters. Numeric flags from the payload become booleans by comparing with 1.
 * The parent folder id and search key are not part of the payload; they are filled only through
 * their setters after parsing.
 */
package com.baijiayun.livecore.models.file.cloudfile;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.file.IFileModel;
import com.google.gson.annotations.SerializedName;

/**
 * 网盘里文件的Model
 */
public class LPCloudFileModel implements IFileModel {
    @SerializedName("fid")
    protected String fileId;

    @SerializedName("fext")
    protected String fExt;

    @SerializedName("size")
    protected long size;

    @SerializedName("finder_id")
    protected String finderId;

    /**
     * Transient, so default Gson binding skips it; it stays null until setParentFinderId is
     * called.
     */
    private transient String parentFinderId;//父目录的finderId

    @SerializedName("name")
    String name;

    @SerializedName("op_user_name")
    String opUserName;

    @SerializedName("op_user_mobile")
    String opUserMobile;

    @SerializedName("is_public_file")
    boolean isPublicFile;

    @SerializedName("upload_source")
    int binderSource;

    /**
     * Also transient and outside the payload; null until setSearchKey is called.
     */
    private transient String searchKey;

    @SerializedName("create_time")
    long createTime;

    @SerializedName("format")
    LPConstants.LPFileType fileType;

    @SerializedName("is_directory")
    int isDirectory;

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getFExt() {
        return fExt;
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    public LPConstants.LPFileType getFileType() {
        return fileType;
    }

    public String getFinderId() {
        return finderId;
    }

    public String getName() {
        return name;
    }

    public String getParentFinderId() {
        return parentFinderId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public long getSize() {
        return size;
    }

    /**
     * @return 该文件是否在后台绑定
     */
    public boolean isBindInBackStage() {
        // Only the exact value 1 counts as bound: 0, 2, or a missing key (left at 0) all give
        // false.
        return binderSource == 1;
    }

    public boolean isDirectory() {
        // Same rule as isBindInBackStage: only 1 means a directory, so a missing key reads as a
        // plain file.
        return isDirectory == 1;
    }

    public boolean isPublicFile() {
        return isPublicFile;
    }

    public void setParentFinderId(String finderIdId) {
        this.parentFinderId = finderIdId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
