/*
 * Subclasses add their Rx subscriptions to compositeDisposable in subscribe; onCleared disposes
 * them all, and a disposed CompositeDisposable disposes anything added later at once.
 */
package com.baijiayun.liveshow.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/** A live-show view model: subscribes to the room and drops its subscriptions when cleared. */
abstract class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    abstract fun subscribe()

    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
