/*
 * Survey traffic between the room and a student. Incoming surveys, their statistics and their
 * closes arrive as observables. An earlier survey is fetched by id as an observable, and an answer
 * goes out as a single call. destroy ends the instance's work.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The surveys the teacher sends to the room: receiving one, its statistics and its close, an
 * earlier survey, and the student's answer.
 */
public interface SurveyVM {
    Observable<ISurveyReceiveModel> getObservableOfSurveyReceive();

    Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic();

    /** Each item is one close of the survey; the item itself says nothing more. */
    Observable<Object> getObservableOfSurveyClose();

    /**
     * The earlier survey arrives through the returned Observable, not as a direct return value.
     */
    Observable<IPreviousSurveyModel> requestPreviousSurvey(String surveyId);

    void sendAnswer(int type, String questionId, String voteId, List<String> options, int spendTime);

    void destroy();
}
