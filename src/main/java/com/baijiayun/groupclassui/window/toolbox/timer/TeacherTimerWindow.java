/*
 * A teacher-side timer window that edits a duration as four single-digit fields (minute tens and
 * units, second tens and units). Its footer button toggles between publish and revoke, chosen by
 * the button's selected state. Publishing saves the digits, counts down locally on the main thread
 * and sends a start request through the room's toolbox. Start and revoke events from other
 * teachers or assistants are mirrored through the same publish and revoke paths. isPublish is
 * shared with the text watcher so that digits rewritten by the countdown do not re-evaluate the
 * button. Closing the window sends a component-destroy and a revoke before emitting false on the
 * window's router subject.
 */
package com.baijiayun.groupclassui.window.toolbox.timer;

import android.content.Context;
import android.media.SoundPool;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.utils.BaseUIUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TeacherTimerWindow extends BaseTitledWindow {

    private EditText etMinHigh;
    private EditText etMinLow;
    private EditText etSecondHigh;
    private EditText etSecondLow;
    private TextView tvPublish;
    private long remainSeconds;
    private Disposable timeDisposable;
    private CompositeDisposable disposables;
    /**
     * True while a countdown is published; while it is set, the text watcher ignores edits.
     */
    private boolean isPublish;
    private SoundPool soundPool;
    private long timeDuration;
    /**
     * Four digits captured at publish time, in field order, and exposed through
     * getLastTimerSetting for a later recoverTimerSetting.
     */
    private long[] lastTimerSetting;

    public TeacherTimerWindow(Context context) {
        super(context);
        init(context);
    }

    /**
     * Storing the duration before init makes init's final check publish it at once.
     */
    public TeacherTimerWindow(Context context, LPTimerModel model) {
        super(context);
        timeDuration = model.value.duration;

        init(context);
    }

    private void closeSelf() {
        iRouter.getSubjectByKey(EventKey.TeacherTimerWindow).onNext(false);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skipping while published is needed because setTimer rewrites all four fields every
            // second, and each rewrite would otherwise re-enable or disable the button.
            if (isPublish) {
                return;
            }
            // s is only the field that changed, so the other fields are checked as well. The
            // button is enabled only when all four are non-empty and their total is above zero.
            if (TextUtils.isEmpty(s)) {
                tvPublish.setSelected(false);
                tvPublish.setEnabled(false);
            } else {
                if (TextUtils.isEmpty(etMinHigh.getText())) {
                    tvPublish.setSelected(false);
                    tvPublish.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(etMinLow.getText()) || TextUtils.isEmpty(etSecondHigh.getText()) || TextUtils.isEmpty(etSecondLow.getText()) || !isLegal()) {
                        tvPublish.setSelected(false);
                        tvPublish.setEnabled(false);
                    } else {
                        tvPublish.setSelected(true);
                        tvPublish.setEnabled(true);
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The digits combine as tens and units, so fields 0,5,3,0 give 5 minutes 30 seconds, or 330.
     * If a parse fails, minutes or seconds stay 0 from that field onward.
     */
    private long getTimerSeconds() {

        long min = 0;
        long second = 0;

        try {
            min = Long.parseLong(etMinHigh.getText().toString()) * 10 + Long.parseLong(etMinLow.getText().toString());
            second = Long.parseLong(etSecondHigh.getText().toString()) * 10 + Long.parseLong(etSecondLow.getText().toString());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return min * 60 + second;

    }

    private void init(final Context context) {
        title(context.getResources().getString(R.string.bjysc_tool_box_timer)).showClose(true).showFull(false).showSync(false).showScaleIcon(false);
        disposables = new CompositeDisposable();

        tvPublish = (TextView) $.id(R.id.tv_publish).view();
        // Selected marks publish mode; the click handler reads this flag to choose between
        // publishing and revoking.
        tvPublish.setSelected(true);
        etMinHigh = (EditText) $.id(R.id.et_min_high).view();
        etMinLow = (EditText) $.id(R.id.et_min_low).view();
        etSecondHigh = (EditText) $.id(R.id.et_second_high).view();
        etSecondLow = (EditText) $.id(R.id.et_second_low).view();

        // Sets the default of 05:00. It runs before the watchers are attached, so it does not fire
        // them.
        etMinLow.setText(String.valueOf(5));

        etMinHigh.addTextChangedListener(textWatcher);
        etMinLow.addTextChangedListener(textWatcher);
        etSecondHigh.addTextChangedListener(textWatcher);
        etSecondLow.addTextChangedListener(textWatcher);

        TextView tv_risk = (TextView) $.id(R.id.tv_risk).view();
        tv_risk.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));


        // Ignores events from the current user, so the window does not re-publish after its own
        // start request comes back.
        disposables.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfTimerStart().observeOn(AndroidSchedulers.mainThread()).subscribe(timerModel -> {
            if (iRouter.getLiveRoom().isTeacherOrAssistant() && !isSelf(timerModel.userId)) {
                timeDuration = timerModel.value.duration;
                remainSeconds = timeDuration;
                publish(timeDuration);
            }
        }));

        disposables.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfTimerRevoke().observeOn(AndroidSchedulers.mainThread()).subscribe(lpTimerModel -> {
            if (iRouter.getLiveRoom().isTeacherOrAssistant() && !isSelf(lpTimerModel.userId)) {
                revoke();

            }
        }));

        // The close button revokes any running timer in the room as well as destroying the
        // component.
        ivClose.setOnClickListener(v -> {
            sendRequestComponentDestroy();
            sendRequestTimerRevoke();
            closeSelf();
        });

        // throttleFirst drops repeat clicks within 500 ms, so one tap cannot publish twice.
        disposables.add($.id(R.id.tv_publish).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The button is disabled while any field is empty or the total is zero.
            if (!tvPublish.isEnabled()) {
                showToastMessage("请填入时间，时间不能为空");
                return;
            }
            if (tvPublish.isSelected()) {
                saveTimerSetting();

                timeDuration = getTimerSeconds();
                publish(timeDuration);
                // publish must run first, because it sets remainSeconds to the new duration that
                // is sent here.
                sendRequestTimerStart(remainSeconds);
            } else {
                sendRequestTimerRevoke();

                revoke();
            }

        }));

        // Only the constructor that takes a model leaves timeDuration above zero.
        if (timeDuration > 0) {
            publish(timeDuration);
        }

    }

    private boolean isLegal() {
        long duration = getTimerSeconds();
        return duration > 0;
    }

    private boolean isSelf(String userId) {
        return TextUtils.equals(iRouter.getLiveRoom().getCurrentUser().getUserId(), userId);
    }


    /**
     * Resets the countdown to the full duration, locks the fields and switches the button to
     * revoke.
     */
    private void publish(long duration) {
        timeDuration = duration;
        remainSeconds = timeDuration;
        showViewState(remainSeconds != 60);
        // Set before setTimer so the text watcher, which fires on each rewritten field, returns
        // early.
        isPublish = true;
        setTimer(timeDuration);
        showEditable(false);
        tvPublish.setSelected(false);
        tvPublish.setText(getString(R.string.bjysc_revoke));
        startTime();


    }

    /**
     * Stops the tick and writes the full duration back into the fields, so a revoked timer shows
     * its original length again.
     */
    private void revoke() {
        LPRxUtils.dispose(timeDisposable);
        // Cleared before setTimer, so the watcher re-evaluates the button from the restored
        // digits.
        isPublish = false;
        setTimer(timeDuration);
        showEditable(true);
        showViewState(true);
        tvPublish.setSelected(true);
        tvPublish.setText(getString(R.string.bjysc_timer_publish));


    }

    /**
     * Called only while the button is enabled, so all four fields are non-empty.
     */
    private void saveTimerSetting() {
        lastTimerSetting = new long[]{Long.parseLong(etMinHigh.getText().toString()), Long.parseLong(etMinLow.getText().toString()), Long.parseLong(etSecondHigh.getText().toString()), Long.parseLong(etSecondLow.getText().toString())};

    }

    private void sendRequestComponentDestroy() {
        iRouter.getLiveRoom().getToolBoxVM().requestComponentDestroy(LPConstants.ComponentType.Timer);
    }

    private void sendRequestTimerRevoke() {
        iRouter.getLiveRoom().getToolBoxVM().requestTimerRevoke();
    }

    /**
     * The request carries only the duration; the user id on echoed events is what isSelf later
     * compares.
     */
    private void sendRequestTimerStart(long remainSeconds) {
        LPTimerModel lpTimerModel = new LPTimerModel();
        LPTimerModel.ValueBean valueBean = new LPTimerModel.ValueBean();
        valueBean.duration = remainSeconds;
        lpTimerModel.value = valueBean;
        iRouter.getLiveRoom().getToolBoxVM().requestTimerStart(lpTimerModel);
    }

    /**
     * Splits the duration into four digits, so 330 gives 0,5,3,0. Minutes from 100 upward put more
     * than one digit in the tens field, so 6000 gives 10,0,0,0.
     */
    private void setTimer(long duration) {
        long min = duration / 60;
        long second = duration % 60;

        etMinHigh.setText(String.valueOf(min / 10));
        etMinLow.setText(String.valueOf(min % 10));
        etSecondHigh.setText(String.valueOf(second / 10));
        etSecondLow.setText(String.valueOf(second % 10));
    }

    /**
     * Turning off focus and the cursor keeps published digits read-only without disabling the
     * fields.
     */
    private void showEditable(boolean isEditable) {
        etMinHigh.setFocusable(isEditable);
        etMinLow.setFocusable(isEditable);
        etSecondHigh.setFocusable(isEditable);
        etSecondLow.setFocusable(isEditable);
        etMinHigh.setFocusableInTouchMode(isEditable);
        etMinLow.setFocusableInTouchMode(isEditable);
        etSecondHigh.setFocusableInTouchMode(isEditable);
        etSecondLow.setFocusableInTouchMode(isEditable);
        etMinHigh.setCursorVisible(isEditable);
        etMinLow.setCursorVisible(isEditable);
        etSecondHigh.setCursorVisible(isEditable);
        etSecondLow.setCursorVisible(isEditable);

    }

    /**
     * The warning state disables the digit fields and turns the tv_risk text to the warning
     * colour.
     */
    private void showViewState(boolean isNormal) {
        etMinHigh.setEnabled(isNormal);
        etMinLow.setEnabled(isNormal);
        etSecondHigh.setEnabled(isNormal);
        etSecondLow.setEnabled(isNormal);

        if (isNormal) {
            TextView tv_risk = (TextView) $.id(R.id.tv_risk).view();
            tv_risk.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
        } else {
            TextView tv_risk = (TextView) $.id(R.id.tv_risk).view();
            tv_risk.setTextColor(ContextCompat.getColor(context, R.color.bjysc_warning_color));
        }
    }

    /**
     * Any earlier ticker is disposed first, so publishing again restarts the count instead of
     * running two at once.
     */
    private void startTime() {
        LPRxUtils.dispose(timeDisposable);
        timeDisposable = io.reactivex.Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Checked before the decrement, so the end sound plays on the tick after the
                    // display reaches zero. A published duration of zero plays it on the first
                    // tick.
                    if (remainSeconds == 0) {
                        if (soundPool != null) {
                            soundPool.release();
                        }
                        soundPool = BaseUIUtils.playAudio(context, R.raw.timer_end);
                        LPRxUtils.dispose(timeDisposable);
                        showViewState(false);
                    }
                    // The same last-minute rule as the student window: warn at 60 or below, and
                    // only for timers of at least 60 seconds.
                    if (remainSeconds > 0) {
                        remainSeconds--;
                        setTimer(remainSeconds);

                        if (remainSeconds <= 60 && timeDuration >= 60) {
                            showViewState(false);
                        }
                    }

                });
    }

    /**
     * Stays null until the first publish from this window.
     */
    public long[] getLastTimerSetting() {
        return lastTimerSetting;
    }

    @Override
    protected void onCreateContentView(Context context) {
        View.inflate(context, R.layout.bjy_group_window_timer_teacher_content, rlContentContainer);
        View.inflate(context, R.layout.bjy_group_window_timer_teacher_foot, rlFooterContainer);
    }


    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        LPRxUtils.dispose(timeDisposable);
        etMinHigh.removeTextChangedListener(textWatcher);
        etMinLow.removeTextChangedListener(textWatcher);
        etSecondHigh.removeTextChangedListener(textWatcher);
        etSecondLow.removeTextChangedListener(textWatcher);
        super.onDestroy();
        // Released after super.onDestroy and set to null, so a second onDestroy does not release
        // it again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Arrays that are null or not four long are ignored. Each write fires the text watcher, which
     * recomputes the button state when nothing is published.
     */
    public void recoverTimerSetting(long[] lastTimerSetting) {
        if (lastTimerSetting == null || lastTimerSetting.length != 4) {
            return;
        }
        etMinHigh.setText(String.valueOf(lastTimerSetting[0]));
        etMinLow.setText(String.valueOf(lastTimerSetting[1]));
        etSecondHigh.setText(String.valueOf(lastTimerSetting[2]));
        etSecondLow.setText(String.valueOf(lastTimerSetting[3]));

    }
}
