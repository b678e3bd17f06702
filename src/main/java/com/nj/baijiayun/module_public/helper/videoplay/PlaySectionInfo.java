/*
 * VideoPlayHelper.startVideoActivity reads the chapter and section ids and titles from this and
 * passes them to the video screen as string intent extras.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import com.nj.baijiayun.module_public.bean.DownloadExtraInfoBean;

/**
 * The section and chapter a video belongs to, as the player records them.
 */
public interface PlaySectionInfo {
    DownloadExtraInfoBean getDownloadExtraInfo();

    String getSectionTitle();

    String getChapterTitle();

    String getSectionId();

    String getChapterId();
}
