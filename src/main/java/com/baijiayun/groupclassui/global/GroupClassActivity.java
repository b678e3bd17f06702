package com.baijiayun.groupclassui.global;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.window.status.StatusBarWindow;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The group class: enters the room its intent's data url describes (as LiveSDK.enterRoom reads
 * it) and holds the router its windows share. Closes on the router's CloseDialog or a failed
 * entry. Its windows: the status bar, which starts work once the room is entered.
 */
public class GroupClassActivity extends AppCompatActivity implements IRouter, RouterListener {
    private final Map<EventKey, BehaviorSubject<Object>> subjects = new EnumMap<>(EventKey.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveRoom liveRoom;
    private FrameLayout container;
    private StatusBarWindow statusBarWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        statusBarWindow = new StatusBarWindow(this);
        container.addView(statusBarWindow.getView());
        disposables.add(getSubjectByKey(EventKey.CloseDialog).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish()));
        liveRoom = LiveSDK.enterRoom(this, String.valueOf(getIntent().getData()), new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalStep) {
            }

            @Override
            public void onLaunchError(LPError error) {
                finish();
            }

            @Override
            public void onLaunchSuccess(LiveRoom room) {
                liveRoom = room;
                statusBarWindow.onRoomStatusChange(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        statusBarWindow.onDestroy();
        super.onDestroy();
    }

    @Override
    public IRouter getRouter() {
        return this;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public BehaviorSubject<Object> getSubjectByKey(EventKey key) {
        BehaviorSubject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = BehaviorSubject.create();
            subjects.put(key, subject);
        }
        return subject;
    }
}
