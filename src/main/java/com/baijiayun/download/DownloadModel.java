/*
 * A plain record of one download, filled field by field by whoever uses it. The file path is
 * derived from two fields rather than stored.
 */
package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.videoplayer.bean.PartnerConfig;

import java.io.File;

/** A downloaded video: where it is, its definition and size. */
public class DownloadModel {
    public long videoId;
    public long roomId;
    public long sessionId;
    public int version;
    public int recordType;
    public PartnerConfig partnerConfig;
    public PBConstants.TemplateType templateName;
    public String targetFolder;
    public String targetName;
    public VideoDefinition definition;
    public long totalLength;

    public String getVideoPath() {
        // Joins folder and name. With a null folder, File takes the name alone as the path.
        return new File(targetFolder, targetName).getPath();
    }

    @Override
    public String toString() {
        // Shows the id, the derived path and the definition, not the room or session.
        return "DownloadModel{videoId=" + videoId + ", path=" + getVideoPath() + ", definition=" + definition + "}";
    }
}
