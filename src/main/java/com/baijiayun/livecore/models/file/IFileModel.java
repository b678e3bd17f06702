/*
 * Implementers give a file's id, extension and byte size through three getters, and nothing more.
 */
package com.baijiayun.livecore.models.file;

/** A file of the live API: its id, extension and size in bytes. */
public interface IFileModel {
    String getFileId();

    String getFExt();

    long getSize();
}
