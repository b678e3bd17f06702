package com.baijiayun.livecore.models.imodels;

/**
 * A survey sent earlier in the room, asked for again.
 */
public interface IPreviousSurveyModel {
}
