/*
 * Reads the live room through the shared RouterViewModel, so that model's setLiveRoom must run
 * before subscribe, canStartClass, startClass or answerHandsup. subscribe seeds handsupList from
 * the speak queue's apply list, then re-reads the whole list on the main thread after each apply,
 * deny, response or result event. Within this model, only a new apply sets hasRead to false.
 * answerHandsup sends the choice by user id, and the list changes only when the queue's events
 * come back.
 */
package com.baijiayun.live.ui.pptpanel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The PPT menu's model (and the raised hands' list's): the raised hands (unread until the list is
 * looked at), answering them, and starting the class.
 */
public class PPTViewModel extends ViewModel {
    private final RouterViewModel routerViewModel;
    private final MutableLiveData<List<IUserModel>> handsupList = new MutableLiveData<>();
    /**
     * Starts true, so nothing is unread until the first new raised hand arrives.
     */
    private final MutableLiveData<Boolean> hasRead = new MutableLiveData<>(true);
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PPTViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    /** Follows the room's speak queue: a new raised hand is unread, and any answer updates the list. */
    public void subscribe() {
        // Clears earlier subscriptions, so calling subscribe again, such as after a new room, does
        // not double every update.
        disposables.clear();
        SpeakQueueVM speakQueueVM = routerViewModel.getLiveRoom().getSpeakQueueVM();
        handsupList.setValue(speakQueueVM.getApplyList());
        disposables.add(speakQueueVM.getObservableOfSpeakApply().observeOn(AndroidSchedulers.mainThread())
                .subscribe(apply -> {
                    hasRead.setValue(false);
                    handsupList.setValue(speakQueueVM.getApplyList());
                }));
        // The three streams differ in type, so they are merged as Object. Only the arrival of an
        // event matters, because the list is read again each time.
        disposables.add(Observable.<Object>merge(speakQueueVM.getObservableOfSpeakApplyDeny(),
                        speakQueueVM.getObservableOfSpeakResponse(), speakQueueVM.getObservableOfSpeakApplyResResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> handsupList.setValue(speakQueueVM.getApplyList())));
    }

    public RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    public MutableLiveData<List<IUserModel>> getHandsupList() {
        return handsupList;
    }

    public MutableLiveData<Boolean> getHasRead() {
        return hasRead;
    }

    /** Only a teacher or an assistant starts the class. */
    public boolean canStartClass() {
        // Every other user type, such as a student, gets false.
        LPConstants.LPUserType type = routerViewModel.getLiveRoom().getCurrentUser().getType();
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant;
    }

    public void startClass() {
        routerViewModel.getLiveRoom().requestClassStart();
    }

    /** Agrees to the user's raised hand, or refuses it, through the room's speak queue. */
    public void answerHandsup(IUserModel user, boolean agree) {
        SpeakQueueVM speakQueueVM = routerViewModel.getLiveRoom().getSpeakQueueVM();
        if (agree) {
            speakQueueVM.agreeSpeakApply(user.getUserId());
        } else {
            speakQueueVM.disagreeSpeakApply(user.getUserId());
        }
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
