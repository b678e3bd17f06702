package com.baijiayun.playback.bean.models.roomresponse;

/** The replay's order to forget the media state seen so far. */
public class LPMockClearCacheModel {
}
