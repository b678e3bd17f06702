/*
 * Extension functions fetch view models scoped to an activity or fragment, building them through
 * BaseViewModelFactory when a creator lambda is given. The provider calls the creator only when
 * its store has no instance of that class yet, so later calls return the stored one.
 */
package com.baijiayun.liveshow.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(
        noinline factory: (() -> T)? = null
): T {
    return if (factory == null) ViewModelProvider(this).get(T::class.java)
    else ViewModelProvider(this, BaseViewModelFactory(factory)).get(T::class.java)
}

inline fun <reified T : ViewModel> Fragment.getViewModel(
        noinline factory: (() -> T)? = null
): T {
    return if (factory == null) ViewModelProvider(this).get(T::class.java)
    else ViewModelProvider(this, BaseViewModelFactory(factory)).get(T::class.java)
}

/**
 * Uses the host activity's store, so fragments of one activity share the instance; returns null
 * once the fragment is detached.
 */
inline fun <reified T : ViewModel> Fragment.getActivityViewModel(
        noinline factory: (() -> T)? = null
): T? {
    return if (factory == null)
        activity?.let {
            ViewModelProvider(it).get(T::class.java)
        }
    else
        activity?.let {
            ViewModelProvider(it, BaseViewModelFactory(factory)).get(T::class.java)
        }
}

fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    return activity?.let {
        ViewModelProvider(it).get(RouterViewModel::class.java)
    }
}

/** Makes the view model its creator builds. */
class BaseViewModelFactory<V : ViewModel>(private val creator: () -> V) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
