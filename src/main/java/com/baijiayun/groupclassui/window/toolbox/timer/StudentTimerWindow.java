/*
 * A student-side floating window that shows a countdown as "MM : SS" and ticks it down once a
 * second on the main thread. The first value comes from the constructor's timer model. Later
 * timer-start events from the room's toolbox reset it and restart the countdown. The shared fields
 * remainSeconds and timeDuration are written both by the constructor and by that event handler,
 * and are read by the one-second tick. The window switches to a warning background in the final
 * minute and plays an end sound once the count is exhausted. onDestroy disposes both subscriptions
 * and releases the sound.
 */
package com.baijiayun.groupclassui.window.toolbox.timer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.utils.BaseUIUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class StudentTimerWindow extends BaseWindow {

    private final TextView tvTimer;
    /**
     * Seconds still to show; decremented by the interval tick and reset by each timer-start event.
     */
    private long remainSeconds;
    private Disposable disposableOfTimerStart;
    private Disposable disposableOfInterval;
    private Drawable normalDrawable;
    private Drawable warningDrawable;
    private SoundPool soundPool;
    /**
     * Full length of the current countdown, kept so the last-minute warning applies only to timers
     * of at least 60 seconds.
     */
    private long timeDuration;

    public StudentTimerWindow(Context context, LPTimerModel model) {
        super(context);
        remainSeconds = model.value.duration;
        timeDuration = remainSeconds;


        tvTimer = (TextView) $.id(R.id.student_timer_main_text).view();

        // Drawables must exist before init, because init calls showViewState, which assigns one of
        // them to tvTimer.
        initDrawable();
        init();
    }

    private void init() {
        setAllowTouch(true);
        setTimer(remainSeconds);
        // The warning style is shown at start only when the duration is exactly 60; the tick
        // handles every other entry into the last minute.
        showViewState(remainSeconds != 60);
        // A zero duration shows "00 : 00" without starting a tick, so no end sound plays on open.
        if (remainSeconds > 0) {
            startInterval();
        }
        // Each start event replaces the running countdown, because startInterval disposes the
        // previous interval first.
        disposableOfTimerStart = iRouter.getLiveRoom().getToolBoxVM().getObservableOfTimerStart().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            timeDuration = model.value.duration;
            remainSeconds = timeDuration;
            setTimer(remainSeconds);
            showViewState(remainSeconds != 60);
            startInterval();
        });
    }

    private void initDrawable() {
        normalDrawable = ThemeDataUtil.getCommonWindowBg(context);
        warningDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(context, R.color.bjysc_warning_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .build();

        tvTimer.setBackground(normalDrawable);
    }

    /**
     * Both parts are zero-padded to at least two digits, so 125 seconds gives "02 : 05". Minutes
     * are not capped, so 6000 seconds gives "100 : 00".
     */
    private void setTimer(long duration) {
        long minute = duration / 60;
        long second = duration % 60;
        String firstText;
        String secondText;


        if (minute > 9) {
            firstText = String.valueOf(minute);
        } else {
            firstText = "0" + minute;
        }

        if (second > 9) {
            secondText = String.valueOf(second);
        } else {
            secondText = "0" + second;
        }

        tvTimer.setText(String.format("%s : %s", firstText, secondText));
    }

    private void showViewState(boolean isNormal) {
        tvTimer.setBackground(isNormal ? normalDrawable : warningDrawable);
        tvTimer.setTextColor(isNormal ? ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color) : ContextCompat.getColor(context, R.color.bjysc_live_white));
    }


    private void startInterval() {
        // Disposing first keeps only one ticker decrementing the shared remainSeconds, even when a
        // new start event arrives mid-countdown.
        LPRxUtils.dispose(disposableOfInterval);
        disposableOfInterval = io.reactivex.Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (remainSeconds > 0) {
                        remainSeconds--;
                        setTimer(remainSeconds);

                        // With timeDuration 90, the warning turns on at the tick that reaches 60.
                        // With timeDuration 30, it stays off until the end.
                        if (remainSeconds <= 60 && timeDuration >= 60) {
                            showViewState(false);
                        }

                    } else {
                        // Reached on the first tick after the count hits zero, so the end sound
                        // plays one second after "00 : 00" appears. Any previous SoundPool is
                        // released before a new one replaces it.
                        LPRxUtils.dispose(disposableOfInterval);
                        if (soundPool != null) {
                            soundPool.release();
                        }
                        soundPool = BaseUIUtils.playAudio(context, R.raw.timer_end);
                        showViewState(false);
                    }
                });

    }

    @Override
    protected View onCreateView(Context context) {
        setNeedShowShadow(true);
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_timer_student, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LPRxUtils.dispose(disposableOfTimerStart);
        LPRxUtils.dispose(disposableOfInterval);
        if (soundPool != null) {
            soundPool.release();
        }
    }


}
