/*
 * Holds only the file id that identifies an uploading document.
 */
package com.baijiayun.liveuibase.widgets.courseware.models;

/**
 * A document of the courseware list that is still being uploaded or translated, by its file id.
 */
public class UploadDocModel {
    public String fileId;
}
