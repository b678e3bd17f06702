/*
 * Waits for the first global layout of the activity's contentView, then removes itself so it runs
 * once, makes the view visible and starts the presenter's detail fetch.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MyLearnedCourseDetailActivity owner;

    LayoutReadyListener(MyLearnedCourseDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.contentView.setVisibility(View.VISIBLE);
        owner.mPresenter.fetchDetail();
    }
}
