/*
 * Holds only the device path. Nothing here checks that the file exists.
 */
package com.baijiayun.livecore.models;

/** A file being uploaded to the cloud disk, from its path on the device. */
public class LPUploadingDocumentModel {
    public String filePath;
}
