/*
 * Builds a NoteDialog that shows only the positive button and can run a countdown that ticks once
 * a second. The caller sets hasTimer, counter, positiveTextWidth and countDownListener before the
 * view is created. onViewCreated reads them to size the positive button and start the timer, and
 * onDestroyView disposes of the timer.
 */
package com.baijiayun.groupclassui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baijiayun.groupclassui.R
import com.baijiayun.liveuibase.widgets.common.StateTextView
import com.baijiayun.livecore.listener.OnCountDownListener
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.utils.DisplayUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class TimerNoteDialog : NoteDialog() {

    /**
     * When true, the countdown starts and the positive button's default width becomes 140dp
     * instead of 120dp.
     */
    var hasTimer = false
    /**
     * The length of the countdown in seconds; the timer emits counter + 1 ticks, from 0 to
     * counter.
     */
    var counter = 5L
    private var disposableOfTimer: Disposable? = null
    /**
     * -1 means unset; any other value is used as the button's pixel width and overrides both
     * defaults.
     */
    var positiveTextWidth = -1
    var countDownListener: OnCountDownListener? = null

    init {
        // Only the positive button is shown
        hideNegativeButton = true
        hideCheckBox = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the ticks, so the listener is not called after the view is destroyed.
        LPRxUtils.dispose(disposableOfTimer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (positiveTextWidth != -1) {
            requireView().findViewById<TextView>(R.id.tvPositive).width = positiveTextWidth
        } else if (hasTimer) {
            requireView().findViewById<StateTextView>(R.id.tvPositive).width = DisplayUtils.dip2px(view.context, 140f)
        } else {
            requireView().findViewById<StateTextView>(R.id.tvPositive).width = DisplayUtils.dip2px(view.context, 120f)
        }
        if (hasTimer) {
            // The first tick comes at once and then one each second. With counter 5, ticks 0 to 5
            // arrive over five seconds and onTimeOut fires on tick 5.
            disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(counter + 1)
                    .subscribe {
                        // Passes the elapsed ticks and the total, leaving the listener to work out
                        // the remaining time.
                        countDownListener?.onTimeCountDown(it.toInt(), counter.toInt())
                        if (it != null && it == counter) {
                            countDownListener?.onTimeOut()
                        }
                    }
        }
    }

}
