/*
 * Holds the live-show room for the activity and its fragments, with one MutableLiveData per event
 * or state so that one side can set a value and another can observe it. A LiveData keeps its
 * latest value and hands it to any observer that registers later, so an action set once is seen
 * again by a newly attached fragment. The room and lastClickTimeMillis are plain fields, so
 * changing them notifies no observer.
 */
package com.baijiayun.liveshow.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveGiftModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import kotlin.Pair;

/** The live-show room's state and actions, shared by the room activity and its fragments. */
public class RouterViewModel extends ViewModel {
    /**
     * Null until setLiveRoom runs; ChatViewModel reads it in count, getMessage and subscribe, so
     * it must be set before those.
     */
    private LiveRoom liveRoom;
    private final MutableLiveData<LPLiveGiftModel> actionLiveGiftSend = new MutableLiveData<>();
    private final MutableLiveData<Integer> actionLiveLikeCount = new MutableLiveData<>();
    private final MutableLiveData<LPError> actionShowError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> classStarted = new MutableLiveData<>();
    private final MutableLiveData<IUserModel> teacherIn = new MutableLiveData<>();
    private final MutableLiveData<Integer> giftCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> userCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> actionShowSendMessageFragment = new MutableLiveData<>();
    private final MutableLiveData<Boolean> actionNavigateToMain = new MutableLiveData<>();
    /**
     * Two flags in one value, so an observer gets both together in a single update.
     */
    private final MutableLiveData<Pair<Boolean, Boolean>> notifyLocalPlayableChanged = new MutableLiveData<>();
    private final MutableLiveData<Boolean> notifyLocalVideoChanged = new MutableLiveData<>();
    /**
     * Kept across configuration changes with the ViewModel, unlike a field of an activity or
     * fragment; starts at 0.
     */
    private long lastClickTimeMillis;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public MutableLiveData<LPLiveGiftModel> getActionLiveGiftSend() {
        return actionLiveGiftSend;
    }

    public MutableLiveData<Integer> getActionLiveLikeCount() {
        return actionLiveLikeCount;
    }

    public MutableLiveData<LPError> getActionShowError() {
        return actionShowError;
    }

    public MutableLiveData<Boolean> isClassStarted() {
        return classStarted;
    }

    public MutableLiveData<IUserModel> isTeacherIn() {
        return teacherIn;
    }

    public MutableLiveData<Integer> getGiftCount() {
        return giftCount;
    }

    public MutableLiveData<Integer> getUserCount() {
        return userCount;
    }

    public MutableLiveData<Boolean> getActionShowSendMessageFragment() {
        return actionShowSendMessageFragment;
    }

    public MutableLiveData<Boolean> getActionNavigateToMain() {
        return actionNavigateToMain;
    }

    public MutableLiveData<Pair<Boolean, Boolean>> getNotifyLocalPlayableChanged() {
        return notifyLocalPlayableChanged;
    }

    public MutableLiveData<Boolean> getNotifyLocalVideoChanged() {
        return notifyLocalVideoChanged;
    }

    public long getLastClickTimeMillis() {
        return lastClickTimeMillis;
    }

    public void setLastClickTimeMillis(long lastClickTimeMillis) {
        this.lastClickTimeMillis = lastClickTimeMillis;
    }
}
