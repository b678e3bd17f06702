package com.nj.baijiayun.module_public.helper.videoplay.bean;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayInfo;

/**
 * The video of a chapter and who watches it.
 */
public class VideoPlayResponse extends DataResponse<VideoPlayInfo> {
}
