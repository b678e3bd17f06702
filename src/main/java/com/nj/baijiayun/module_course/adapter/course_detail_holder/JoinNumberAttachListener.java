/*
 * Stops the holder adapter's countdowns once the view leaves the window; attaching does nothing.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.View;

class JoinNumberAttachListener implements View.OnAttachStateChangeListener {

    final DetailJoinNumberHolder holder;

    JoinNumberAttachListener(DetailJoinNumberHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The adapter may not be set yet when detach happens, hence the null check.
        if (holder.adapter != null) {
            holder.adapter.cancelCountDowns();
        }
    }
}
