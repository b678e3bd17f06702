/*
 * Adapts room-server survey events to the survey interfaces and forwards answers. The receive,
 * statistic and close streams are built fresh on each call. Received and previous-survey models
 * are returned as their interface types, and statistics are unwrapped from their wrapper. The
 * previous-survey stream is built lazily once and reused across requests until destroy clears it.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPSurveyAnswerModel;
import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiayun.livecore.viewmodels.SurveyVM;

import io.reactivex.Observable;

import java.util.List;

public class LPSurveyViewModel extends LPBaseViewModel implements SurveyVM {

    /**
     * Cached on the first request and shared by every later requestPreviousSurvey call.
     */
    private Observable<IPreviousSurveyModel> previousSurveyObservable;

    public LPSurveyViewModel(LPSDKContext lpsdkContext) {
        super(lpsdkContext);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the cache makes the next request build a new stream.
        previousSurveyObservable = null;
    }

    @Override
    public Observable<ISurveyReceiveModel> getObservableOfSurveyReceive() {
        return getLPSDKContext()
                .getRoomServer()
                .getObservableOfSurveyReceived()
                .map(LPSurveyViewModel::asSurveyReceive);
    }

    @Override
    public Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic() {
        return getLPSDKContext()
                .getRoomServer()
                .getObservableOfSurveyStatistic()
                .map(LPSurveyViewModel::extractStatistic);
    }

    @Override
    public Observable<Object> getObservableOfSurveyClose() {
        return getLPSDKContext()
                .getRoomServer()
                .getObservableOfSurveyClose();
    }

    @Override
    public Observable<IPreviousSurveyModel> requestPreviousSurvey(String surveyId) {
        // The stream is not filtered by surveyId, so it carries replies to every previous-survey
        // request.
        if (previousSurveyObservable == null) {
            previousSurveyObservable = getLPSDKContext()
                    .getRoomServer()
                    .getObservableOfPreviousSurvey()
                    .map(LPSurveyViewModel::asPreviousSurvey);
        }
        // The request is sent on each call, before the caller can subscribe to the returned
        // stream.
        getLPSDKContext().getRoomServer().requestPreviousSurvey(surveyId);
        return previousSurveyObservable;
    }

    @Override
    public void sendAnswer(int type, String questionId, String voteId, List<String> options, int spendTime) {
        getLPSDKContext().getRoomServer().sendSurveyAnswer(
                new LPSurveyAnswerModel(type, questionId, voteId, options, spendTime)
        );
    }

    private static ISurveyReceiveModel asSurveyReceive(LPResRoomSurveyReceiveModel lpResRoomSurveyReceiveModel) throws Exception {
        return lpResRoomSurveyReceiveModel;
    }

    private static ISurveyStatisticModel extractStatistic(LPResRoomSurveyStatisticWrapModel model) throws Exception {
        // Unwraps the statistic model held by the wrapper.
        return model.statisticModel;
    }

    private static IPreviousSurveyModel asPreviousSurvey(LPResRoomPreviousSurveyModel resRoomPreviousSurveyModel) throws Exception {
        return resRoomPreviousSurveyModel;
    }
}
