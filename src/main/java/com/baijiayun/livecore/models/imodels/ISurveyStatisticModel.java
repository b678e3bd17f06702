package com.baijiayun.livecore.models.imodels;

/**
 * The answer statistics of a survey.
 */
public interface ISurveyStatisticModel {
}
