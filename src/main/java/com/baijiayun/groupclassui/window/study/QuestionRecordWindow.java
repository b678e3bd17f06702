/*
 * Shows the study room's past questions and tutor answers as a list of cards. The constructor puts
 * an empty-state view in the container and subscribes to the question-and-answer list. Each
 * non-empty list replaces the container contents with one card per entry, and each card stacks a
 * question panel above an answer panel. A tutor answer event of type 1 re-runs the subscription
 * setup, so the list is fetched again. Both subscriptions are disposed before being replaced and
 * again in onDestroy.
 */
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.multiupload.MultiUploadWindow;
import com.baijiayun.livecore.models.LPStudyRoomQuestionModel;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 直播间问答记录
 */
public class QuestionRecordWindow extends BaseWindow {

    private Disposable disposableOfQuestionList;
    private Disposable disposableOfTutorAnswer;

    public QuestionRecordWindow(Context context) {
        super(context);
        initView();
    }

    /**
     * Rebuilds the container from scratch: removeAllViews drops the empty-state view or the
     * previous cards, so cards never pile up across emissions. One LayoutParams object is shared
     * by every card, giving 10dp side margins and 8dp vertical margins; at density 2 that is 20px
     * and 16px.
     */
    private void addQuestionRecordViews(LinearLayout linearLayout, List<LPStudyRoomQuestionModel> questionAndAnswerList) {
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = DisplayUtils.dip2px(context, 10);
        layoutParams.topMargin = layoutParams.bottomMargin = DisplayUtils.dip2px(context, 8);
        for (int i = 0; i < questionAndAnswerList.size(); i++) {
            LinearLayout questionAnswerLayout = new LinearLayout(context);
            questionAnswerLayout.setOrientation(LinearLayout.VERTICAL);
            LPStudyRoomQuestionModel questionModel = questionAndAnswerList.get(i);
            // Both panels are set to uploaded mode and given remote image paths, so they show
            // existing content instead of taking new input.
            MultiUploadWindow questionWindow = new MultiUploadWindow(context);
            questionWindow.setUploaded(true);
            questionWindow.setTitle(context.getString(R.string.bjysc_study_room_question_time, questionModel.getCreateTime()));
            questionWindow.setContent(questionModel.getQuestionContent());
            questionWindow.setRemoteImgPaths(questionModel.getQuestionPic());
            questionWindow.showTitle(true);
            MultiUploadWindow answerWindow = new MultiUploadWindow(context);
            answerWindow.setUploaded(true);
            answerWindow.setTitle(context.getString(R.string.bjysc_study_room_question_answer, questionModel.getAnswerAssistantName()));
            answerWindow.setContent(questionModel.getAnswerContent());
            answerWindow.setRemoteImgPaths(questionModel.getAnswerPic());
            answerWindow.showTitle(true);
            // Only the first card's answer title gets the icon: with three entries, index 0 shows
            // it and indices 1 and 2 do not.
            if (i == 0) {
                answerWindow.showTitleIcon(true);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each panel spans the card width and
            // takes its own height.
            questionAnswerLayout.addView(questionWindow.getView(), -1, -2);
            questionAnswerLayout.addView(answerWindow.getView(), -1, -2);
            InteractiveUtils.setRoundCorner(questionAnswerLayout,
                    context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius));
            linearLayout.addView(questionAnswerLayout, layoutParams);
        }
    }

    private void initQuestionRecordViews() {
        LinearLayout linearLayout = (LinearLayout) $.id(R.id.ll_container).view();
        // Disposing first keeps a single live list subscription when the tutor answer handler
        // re-runs this method.
        LPRxUtils.dispose(disposableOfQuestionList);
        disposableOfQuestionList = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfQuestionAndAnswerList()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(lpStudyRoomQuestionModels -> !lpStudyRoomQuestionModels.isEmpty())
                .subscribe(lpStudyRoomQuestionModels -> addQuestionRecordViews(linearLayout, lpStudyRoomQuestionModels), Throwable::printStackTrace);
        LPRxUtils.dispose(disposableOfTutorAnswer);
        disposableOfTutorAnswer = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfTutorAnswer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpStudyRoomTutorAnswerModel -> {
                    // Re-running setup disposes both current subscriptions, including the one
                    // running this handler, and creates fresh ones that fetch the list again.
                    if (lpStudyRoomTutorAnswerModel.answerType == 1) {
                        initQuestionRecordViews();
                    }
                });
    }

    private void initView() {
        InteractiveUtils.setRoundCorner(view, context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius));
        $.id(R.id.iv_close).clicked(v -> iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Question_Record_Close));
        // Added once as a placeholder; the first non-empty list removes it, and it is not
        // restored.
        View emptyView = View.inflate(context, R.layout.bjysc_layout_question_record_empty, null);
        LinearLayout linearLayout = (LinearLayout) $.id(R.id.ll_container).view();
        linearLayout.addView(emptyView, -1, -1);
        initQuestionRecordViews();
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_question_record, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LPRxUtils.dispose(disposableOfQuestionList);
        LPRxUtils.dispose(disposableOfTutorAnswer);
    }
}
