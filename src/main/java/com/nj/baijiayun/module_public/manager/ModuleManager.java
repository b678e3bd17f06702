/*
 * Holds the current user in a single process-wide instance. update() posts that user to a
 * LiveData, and refresh and onMessageReceived both just call update. Because it uses postValue,
 * any thread can trigger a reload, and posts made before the main thread handles them merge into
 * one.
 */
package com.nj.baijiayun.module_public.manager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.nj.baijiayun.module_public.bean.UserInfoBean;

/**
 * The state that the app's modules share: the user they work for. Modules observe
 * {@link #getUpdates()} and reload their data each time it fires.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final MutableLiveData<UserInfoBean> updates = new MutableLiveData<>();
    private UserInfoBean user;
    private int unreadCount;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void init(UserInfoBean user) {
        this.user = user;
    }

    public LiveData<UserInfoBean> getUpdates() {
        return updates;
    }

    /**
     * Runs reload, while owner is started, each time the modules reload from now on; an update
     * that came before, which the caller's own first load follows, is not run again.
     */
    public void observeUpdates(LifecycleOwner owner, Runnable reload) {
        // observeForever delivers an existing value at once, so the short-lived probe records
        // whether an update was already posted, then is removed. observe redelivers that same
        // value when owner starts; the flag skips that first delivery and resets. Example: after
        // one earlier update, the first delivery is skipped and the next one reloads. With no
        // earlier update, every delivery reloads. This must run on the main thread, as
        // observeForever requires.
        boolean[] earlier = {false};
        Observer<UserInfoBean> probe = user -> earlier[0] = true;
        updates.observeForever(probe);
        updates.removeObserver(probe);
        updates.observe(owner, user -> {
            if (!earlier[0]) {
                reload.run();
            }
            earlier[0] = false;
        });
    }

    /** The app is back in the foreground: the modules reload. */
    public void refresh() {
        update();
    }

    /** A push message came: what it announces is reloaded. */
    public void onMessageReceived() {
        update();
    }

    /** The user's unread messages, as last counted, for the modules that show them. */
    public void setUnReadCount(int count) {
        unreadCount = count;
    }

    /** The home page's name for {@link #setUnReadCount}. */
    public void setUnreadCount(int count) {
        setUnReadCount(count);
    }

    public void update() {
        updates.postValue(user);
    }
}
