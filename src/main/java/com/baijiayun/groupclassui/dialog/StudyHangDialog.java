/*
 * A dialog that back and outside touches cannot cancel; only code closes it. Its one button calls
 * the listener and does not dismiss the dialog itself.
 */
package com.baijiayun.groupclassui.dialog;

import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseDialogFragment;
import com.baijiayun.groupclassui.global.IRouter;

/** Shown while a study-room student has hung up; its button ends the hang-up. */
public class StudyHangDialog extends BaseDialogFragment {
    private IRouter router;
    private View.OnClickListener endHangListener;

    @Override
    protected int getLayout() {
        return R.layout.bjysc_dialog_study_hang;
    }

    @Override
    protected void initView(View view) {
        setCancelable(false);
        // The listener is read at tap time, so it can be set after the dialog is shown.
        view.findViewById(R.id.tvEndHang).setOnClickListener(v -> {
            if (endHangListener != null) {
                endHangListener.onClick(v);
            }
        });
    }

    public void setRouter(IRouter router) {
        this.router = router;
    }

    public void setEndHangListener(View.OnClickListener listener) {
        this.endHangListener = listener;
    }
}
