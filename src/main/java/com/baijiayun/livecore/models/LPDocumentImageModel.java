/*
 * fid identifies the file whose page images the list holds.
 */
package com.baijiayun.livecore.models;

import java.util.List;

/** The page images of a document (or of its remarks), by address. */
public class LPDocumentImageModel {
    public String fid;
    public List<String> images;
}
