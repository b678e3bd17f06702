/*
 * Returns a view's parent when it is a ViewGroup, otherwise null.
 */
package com.baijiayun.liveuibase.utils

import android.view.View
import android.view.ViewGroup

fun getParentViewGroup(view: View?): ViewGroup? =
        if (view != null && view.parent is ViewGroup) {
            view.parent as ViewGroup
        } else {
            null
        }
