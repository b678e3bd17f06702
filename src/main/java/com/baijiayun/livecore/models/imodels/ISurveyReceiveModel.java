package com.baijiayun.livecore.models.imodels;

/**
 * A survey the teacher sent to the room.
 */
public interface ISurveyReceiveModel {
}
