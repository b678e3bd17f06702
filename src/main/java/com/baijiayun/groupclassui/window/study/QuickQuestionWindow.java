/*
 * Lets a student write one quick question with images, submit it, revoke it while it waits, and
 * see when a tutor has replied. The constructor embeds a MultiUploadWindow as the editor and
 * requests the current unanswered question. The first result sets the state and fills the editor;
 * only then are the buttons and the tutor answer subscription wired. questionState decides which
 * buttons and tips changeState shows. It moves from Edit through Publishing to Published, then to
 * Replyed after a tutor answer of type 1, and revoking returns it to Edit.
 */
package com.baijiayun.groupclassui.window.study;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.multiupload.IMultiUploadListener;
import com.baijiayun.groupclassui.window.multiupload.MultiUploadWindow;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class QuickQuestionWindow extends BaseWindow {
    /**
     * Guards initView so the listeners and the tutor answer subscription are set up once, however
     * many times refreshQuestionState runs.
     */
    private boolean hasInit = false;
    private QuickQuestionState questionState = QuickQuestionState.Edit;
    private Disposable disposableOfQuestion, disposableOfSubmitQuestion, disposableOfTutorAnswer;
    private Disposable disposableOfRecallQuestion;
    private ObjectAnimator objectAnimator;
    private final IMultiUploadListener multiUploadWindow;
    /**
     * Starts true and is changed through setShowing; the tutor answer handler reads it to choose
     * between a local state change and a server refresh.
     */
    private boolean isShowing = true;

    public QuickQuestionWindow(Context context) {
        super(context);
        multiUploadWindow = new MultiUploadWindow(context);
        InteractiveUtils.setRoundCorner(view, context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius));
        ((LinearLayout) $.id(R.id.ll_container).view()).addView(multiUploadWindow.getView(), -1, -1);
        refreshQuestionState();
    }

    /**
     * Only Edit, Published and Replyed have cases; in Publishing the views keep what the previous
     * state showed while the loading layout is visible.
     */
    private void changeState() {
        switch (questionState) {
            case Edit:
                $.id(R.id.tv_img_desc).visible();
                $.id(R.id.tv_cancel).visible().text(getString(R.string.bjysc_cancel)).enable(true);
                $.id(R.id.tv_publish).visible().text(getString(R.string.base_answer_publish));
                $.id(R.id.tv_question_replay_tip).gone();
                $.id(R.id.tv_question_record).gone();
                $.id(R.id.tv_question_wait_reply).gone();
                break;
            case Published:
                $.id(R.id.tv_img_desc).gone();
                $.id(R.id.tv_cancel).gone();
                $.id(R.id.tv_publish).visible().text(getString(R.string.bjysc_revoke));
                $.id(R.id.tv_question_replay_tip).gone();
                $.id(R.id.tv_question_wait_reply).text(getString(R.string.bjysc_study_room_question_published_please_wait)).visible();
                $.id(R.id.tv_question_record).gone();
                break;
            // In Replyed the cancel button shows the revoke text but is disabled, and the record
            // button is shown so the answer can be opened in the record window.
            case Replyed:
                $.id(R.id.tv_img_desc).gone();
                $.id(R.id.tv_cancel).visible().text(getString(R.string.bjysc_revoke)).enable(false);
                $.id(R.id.tv_publish).gone();
                $.id(R.id.tv_question_wait_reply).gone();
                $.id(R.id.tv_question_replay_tip).text(getString(R.string.bjysc_study_room_question_replyed_please_check)).visible();
                $.id(R.id.tv_question_record).visible();
                break;
        }

    }

    private void initView() {
        $.id(R.id.iv_close).clicked(v -> iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Quick_Question_Close));
        $.id(R.id.tv_cancel).clicked(v -> iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Quick_Question_Close));
        $.id(R.id.tv_publish).clicked(v -> {
            if (questionState == QuickQuestionState.Edit) {
                String questionContent = multiUploadWindow.getContent();
                // Content needs at least 10 characters: a 9-character question gets a toast and
                // nothing is sent, while a 10-character one goes ahead.
                if (TextUtils.isEmpty(questionContent) || questionContent.length() < 10) {
                    showToastMessage(context.getString(R.string.bjysc_enter_limit_more, 10));
                    return;
                }
                // The window is closed before the request starts; the spinner, the state change
                // and the result handling below still run on this instance.
                iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Quick_Question_Close);
                LPRxUtils.dispose(disposableOfSubmitQuestion);
                $.id(R.id.layout_loading).visible();
                // Turns the loading icon one full rotation every 2000 ms, repeating until the
                // submit result or onDestroy cancels it.
                objectAnimator = ObjectAnimator.ofFloat($.id(R.id.iv_loading).view(), "rotation", 360f);
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(2 * 1000);
                objectAnimator.start();
                // Neither branch of this click handler matches Publishing, so further taps on
                // publish do nothing until the result arrives.
                questionState = QuickQuestionState.Publishing;
                disposableOfSubmitQuestion = iRouter.getLiveRoom().getStudyRoomVM()
                        .getObservableOfSubmitQuestion(multiUploadWindow.getRemoteImgPaths(), questionContent, multiUploadWindow.getLocalImgPaths())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            String message = aBoolean ? getString(R.string.bjysc_study_room_quick_question_publish_success) : getString(R.string.bjysc_study_room_quick_question_publish_fail);
                            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(message);
                            $.id(R.id.layout_loading).gone();
                            objectAnimator.cancel();
                            refreshQuestionState();
                        });
            } else if (questionState == QuickQuestionState.Published) {
                // Revoke: the emitted boolean is not checked, so any emission returns the editor
                // to Edit mode with uploading turned off.
                disposableOfRecallQuestion = iRouter.getLiveRoom().getStudyRoomVM()
                        .getObservableOfRecallQuestion()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            questionState = QuickQuestionState.Edit;
                            changeState();
                            multiUploadWindow.setUploaded(false);
                            multiUploadWindow.refresh();
                        });
            }
        });
        // One tap closes this window and asks for the question record window to open.
        $.id(R.id.tv_question_record).clicked(v -> {
            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Quick_Question_Close);
            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Question_Record_Open);
        });
        disposableOfTutorAnswer = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfTutorAnswer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpStudyRoomTutorAnswerModel -> {
                    // When visible and still waiting, the state moves straight to Replyed; when
                    // hidden, the full state is fetched again so it is current before the window
                    // is next shown.
                    if (lpStudyRoomTutorAnswerModel.answerType == 1) {
                        if (isShowing) {
                            if (questionState == QuickQuestionState.Published) {
                                questionState = QuickQuestionState.Replyed;
                                changeState();
                            }
                        } else {
                            refreshQuestionState();
                        }
                    }
                });
    }

    public QuickQuestionState getQuestionState() {
        return questionState;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_quick_question, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LPRxUtils.dispose(disposableOfSubmitQuestion);
        LPRxUtils.dispose(disposableOfQuestion);
        LPRxUtils.dispose(disposableOfTutorAnswer);
        LPRxUtils.dispose(disposableOfRecallQuestion);
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    public void refreshQuestionState() {
        // An id of "-1" means no unanswered question exists, so the editor is cleared and opened
        // for input; any other id is a pending question, shown in uploaded mode with its text and
        // images.
        disposableOfQuestion = iRouter.getLiveRoom().getStudyRoomVM().getbservableOfQuestionNotAnswer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpStudyRoomQuestionModel -> {
                    // Hides the loading layout on both outcomes, so a submit's overlay ends once
                    // the state has been read back.
                    $.id(R.id.layout_loading).gone();
                    if (!"-1".equals(lpStudyRoomQuestionModel.getId())) {
                        questionState = QuickQuestionState.Published;
                        changeState();
                        multiUploadWindow.setUploaded(true, true);
                        multiUploadWindow.setContent(lpStudyRoomQuestionModel.getQuestionContent());
                        multiUploadWindow.setRemoteImgPaths(lpStudyRoomQuestionModel.getQuestionPic());
                    } else {
                        questionState = QuickQuestionState.Edit;
                        changeState();
                        multiUploadWindow.setUploaded(false);
                        multiUploadWindow.setContent("");
                        multiUploadWindow.setRemoteImgPaths(lpStudyRoomQuestionModel.getQuestionPic());
                        multiUploadWindow.refresh();
                    }
                    // initView runs on the first result only; until then the buttons have no click
                    // handlers and tutor answers are not observed.
                    if (!hasInit) {
                        hasInit = true;
                        initView();
                    }
                });
    }

    /**
     * With false, the next tutor answer of type 1 triggers refreshQuestionState instead of a local
     * state change.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
