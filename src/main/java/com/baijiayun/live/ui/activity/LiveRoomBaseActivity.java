/*
 * Enters a live room from the intent's url and, once the loading window hands over the room, puts
 * up the PPT menu and listens to the room server's raw messages. Those messages drive the roll
 * call kept here, whose status moves from Going to CoolDown to End. The answered and notAnswered
 * lists and rollCallCountDown are shared by the message handler, the one-second ticks and the
 * dialog. The count runs whether or not the dialog is open, and a dialog opened later reads the
 * seconds left and the last result.
 */
package com.baijiayun.live.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding;
import com.baijiayun.live.ui.pptpanel.HandsupListFragment;
import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.live.ui.utils.Precondition;
import com.baijiayun.live.ui.utils.QueryPlus;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.liveuibase.base.RouterListener;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener;
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallDialogFragment;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The live classroom: enters the room its intent's data url describes (a url with a join_code
 * enters by that code) through the loading window, then shows the PPT menu. A failed entry
 * closes it; a dropped room server enters again through the loading window. A teacher's or assistant's toolbox button opens the roll call, which this screen
 * runs: the room's "roll_call" starts its countdown, the students' "roll_call_res" answers are
 * gathered, and a cool-down follows before the next one.
 */
public class LiveRoomBaseActivity extends AppCompatActivity implements RouterListener {
    /** Seconds after a roll call ends before another may start. */
    private static final int ROLL_CALL_COOL_DOWN = 10;

    private FrameLayout container;
    private LoadingWindow loadingWindow;
    private RouterViewModel routerViewModel;
    private PPTViewModel pptViewModel;
    private LayoutPptMenuBinding pptMenuBinding;
    /**
     * Holds the toolbox clicks and the room-message subscription, which onDestroy ends together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RollCallStatus rollCallStatus = RollCallStatus.None;
    private AdminRollCallDialogFragment rollCallDialog;
    /**
     * Ticks run on the main looper, as do room messages, which are observed on the main thread, so
     * the roll call lists and counter are never touched by two threads at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left in the current phase, roll call or cool-down; showRollCall passes it to a newly
     * opened dialog.
     */
    private int rollCallCountDown;
    private final List<LPRoomRollCallResultModel.User> answered = new ArrayList<>();
    private final List<LPRoomRollCallResultModel.User> notAnswered = new ArrayList<>();
    /**
     * The last finished roll call's answers, null until the first one ends.
     */
    private LPRoomRollCallResultModel rollCallResult;

    private final OnLoadingCompleteListener loadingListener = new OnLoadingCompleteListener() {
        @Override
        public void onLoadingSteps(int step, int totalStep) {
        }

        @Override
        public void onLoadingComplete(LiveRoom liveRoom) {
            // On a reconnect this view is the one the room listener added back.
            container.removeView(loadingWindow.getView());
            routerViewModel.setLiveRoom(liveRoom);
            pptViewModel.subscribe();
            // onLoadingComplete runs again after each reconnect. The guard makes the menu, its
            // subscriptions and the room listener only once, while setLiveRoom and subscribe run
            // every time.
            if (pptMenuBinding == null) {
                pptMenuBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_ppt_menu, container, true);
                pptMenuBinding.setLifecycleOwner(LiveRoomBaseActivity.this);
                pptMenuBinding.setPptviewmodel(pptViewModel);
                disposables.add(QueryPlus.with(pptMenuBinding.getRoot()).id(R.id.ivToolBox).clicked()
                        .subscribe(click -> showRollCall()));
                pptMenuBinding.ivHandsUpImg.setOnClickListener(v -> showHandsupList());
                // Room messages are observed on the main thread, so onRoomMessage never runs
                // alongside a countdown tick.
                disposables.add(((LiveRoomImpl) liveRoom).getObservableOfRoomServerMessage()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LiveRoomBaseActivity.this::onRoomMessage));
                // A dropped room server brings the loading window back, which enters the room again.
                liveRoom.setOnLiveRoomListener(error -> {
                    // isDestroyed keeps a late error from adding views to a closed screen. Inside
                    // the lambda, this is the anonymous listener, so the reconnect reports back to
                    // onLoadingComplete or onLoadingError.
                    if (error.getCode() == LPError.CODE_ROOM_SERVER_LOST && !isDestroyed()) {
                        container.addView(loadingWindow.getView());
                        loadingWindow.reconnect(liveRoom, this);
                    }
                });
            }
        }

        @Override
        public void onLoadingError(LPError error) {
            // A failed reconnect comes here too, since it reports to this listener, so it also
            // closes the screen.
            Toast.makeText(LiveRoomBaseActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // The RouterViewModel comes from a ViewModelProvider and so survives a rotation, while the
        // PPTViewModel is made anew on each onCreate.
        routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        pptViewModel = new PPTViewModel(routerViewModel);
        // A raised hands' list that the system brings back, after a rotation say, gets the new model.
        HandsupListFragment handsupList = (HandsupListFragment) getSupportFragmentManager().findFragmentByTag("handsup");
        if (handsupList != null) {
            handsupList.setHandsupViewModel(pptViewModel);
        }
        loadingWindow = new LoadingWindow(this, false);
        container.addView(loadingWindow.getView());
        Uri data = Precondition.checkNotNull(getIntent().getData(), "the room's url");
        // getQueryParameter gives null when the url has no join_code, and then the whole url goes
        // to enterRoom.
        String joinCode = data.getQueryParameter("join_code");
        if (joinCode != null) {
            loadingWindow.enterRoom(new LPJoinCodeEnterRoomModel(joinCode), loadingListener);
        } else {
            loadingWindow.enterRoom(null, data.toString(), loadingListener);
        }
    }


    @Override
    protected void onDestroy() {
        // Subscriptions and pending ticks end before the room is quit, so no message or tick
        // reaches a screen that is closing.
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
        if (getLiveRoom() != null) {
            getLiveRoom().quitRoom();
        }
        super.onDestroy();
    }

    @Override
    public LiveRoom getLiveRoom() {
        return routerViewModel.getLiveRoom();
    }

    @Override
    public RollCallStatus getRollCallStatus() {
        return rollCallStatus;
    }

    @Override
    public void setRollCallStatus(RollCallStatus status) {
        rollCallStatus = status;
    }

    @Override
    public void onDismissRollCall() {
        // Clearing the field lets showRollCall open a fresh dialog next time.
        rollCallDialog.dismiss();
        rollCallDialog = null;
    }

    /** The roll call is the teacher's and the assistant's, who may also start the class. */
    private void showRollCall() {
        // While a dialog is showing, a second click opens nothing.
        if (!pptViewModel.canStartClass() || rollCallDialog != null) {
            return;
        }
        rollCallDialog = new AdminRollCallDialogFragment();
        rollCallDialog.setRouterListener(this);
        // A dialog opened in the middle of a count continues from the seconds left; the result
        // stays null until a roll call has ended.
        rollCallDialog.setDuration(rollCallCountDown);
        rollCallDialog.setLpRoomRollCallResultModel(rollCallResult);
        rollCallDialog.show(getSupportFragmentManager(), "rollCall");
    }

    /** The raised hands' list, where they are answered. */
    private void showHandsupList() {
        HandsupListFragment handsupList = new HandsupListFragment();
        handsupList.setHandsupViewModel(pptViewModel);
        handsupList.show(getSupportFragmentManager(), "handsup");
    }

    /**
     * Only "roll_call" and "roll_call_res" are acted on. Answers count only while the status is
     * Going, so an answer arriving in the cool-down is dropped.
     */
    private void onRoomMessage(String json) {
        JsonObject message = LPJsonUtils.toJsonObject(json);
        String type = message.get("message_type").getAsString();
        if ("roll_call".equals(type)) {
            startRollCall(message.get("duration").getAsInt());
        } else if ("roll_call_res".equals(type) && rollCallStatus == RollCallStatus.Going) {
            LPUserModel user = LPJsonUtils.parseJsonObject(message.get("user"), LPUserModel.class);
            // Students are matched by number. The remove inside the for-each is followed at once
            // by break, so the iterator is never used again. A second answer from the same
            // student, or one from a student who came online after the start, finds no match and
            // changes nothing.
            for (LPRoomRollCallResultModel.User student : notAnswered) {
                if (student.number.equals(user.number)) {
                    notAnswered.remove(student);
                    answered.add(student);
                    break;
                }
            }
        }
    }

    /** Every student in the room is asked; each second counts down until none are left. */
    private void startRollCall(int duration) {
        // Only the students online at this moment are asked.
        rollCallStatus = RollCallStatus.Going;
        answered.clear();
        notAnswered.clear();
        for (LPUserModel student : getLiveRoom().getOnlineUserVM().getStudentList()) {
            notAnswered.add(new LPRoomRollCallResultModel.User(student.number, student.name));
        }
        rollCallCountDown = duration;
        if (rollCallDialog != null) {
            rollCallDialog.showRollCallState(RollCallStatus.Going, duration);
        }
        // With a duration of 3, the ticks show 2, 1 and 0 at one-second steps, and endRollCall
        // then follows.
        countDown(() -> {
            if (rollCallDialog != null) {
                rollCallDialog.setRollCallCountDown(rollCallCountDown, true);
            }
        }, this::endRollCall);
    }

    private void endRollCall() {
        rollCallStatus = RollCallStatus.CoolDown;
        // The lists are copied, so the clear at the next roll call's start leaves this result as
        // it is.
        rollCallResult = new LPRoomRollCallResultModel(new ArrayList<>(answered), new ArrayList<>(notAnswered));
        rollCallCountDown = ROLL_CALL_COOL_DOWN;
        if (rollCallDialog != null) {
            rollCallDialog.setLpRoomRollCallResultModel(rollCallResult);
            rollCallDialog.showRollCallState(RollCallStatus.CoolDown, rollCallCountDown);
        }
        // The cool-down of 10 shows 9 down to 0 and then ends.
        countDown(() -> {
            if (rollCallDialog != null) {
                rollCallDialog.setRollCallCountDown(rollCallCountDown, false);
            }
        }, () -> {
            // Only a cool-down still in place becomes End; a status set in the meantime through
            // setRollCallStatus is kept.
            if (rollCallStatus == RollCallStatus.CoolDown) {
                rollCallStatus = RollCallStatus.End;
            }
        });
    }

    /** Takes rollCallCountDown down by one each second, telling each tick, then ends. */
    private void countDown(Runnable onTick, Runnable onEnd) {
        // Clearing pending callbacks keeps a single chain running. A "roll_call" arriving during a
        // cool-down cancels the cool-down's ticks and its end.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first tick comes one second after the start, not at once.
                rollCallCountDown--;
                onTick.run();
                if (rollCallCountDown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    onEnd.run();
                }
            }
        }, 1000);
    }
}
