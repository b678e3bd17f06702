/*
 * Holds the entered LiveRoom and mirrors its class state into a LiveData that starts false.
 * setLiveRoom seeds the flag from the room, then class-start and class-end events set it true or
 * false.
 */
package com.baijiayun.live.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * What the live room's panels share: the room and whether its class has started.
 */
public class RouterViewModel extends ViewModel {
    private final MutableLiveData<Boolean> classStarted = new MutableLiveData<>(false);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveRoom liveRoom;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    /** Takes the entered room and follows its class start and end. */
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        // Drops the previous room's subscriptions first, so that events of an old room no longer
        // change the flag.
        disposables.clear();
        classStarted.setValue(liveRoom.isClassStarted());
        // observeOn moves each event to the main thread, where MutableLiveData.setValue must be
        // called.
        disposables.add(liveRoom.getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread())
                .subscribe(start -> classStarted.setValue(true)));
        disposables.add(liveRoom.getObservableOfClassEnd().observeOn(AndroidSchedulers.mainThread())
                .subscribe(end -> classStarted.setValue(false)));
    }

    public MutableLiveData<Boolean> isClassStarted() {
        return classStarted;
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
