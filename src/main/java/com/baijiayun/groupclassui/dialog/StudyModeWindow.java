/*
 * A wrap-size popup whose entries each dismiss it and report their mode. Which entries appear is
 * decided once, in the constructor, from the room's study-room settings; a later change there does
 * not update an existing window. The listener is read at tap time, so it may be set after
 * construction, and with none set a tap only dismisses.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;

/** The study room's mode picker: self study, and discussion or tutoring where the room allows them. */
public class StudyModeWindow extends PopupWindow {
    private OnItemClickListener itemClickListener;

    /** Hears the mode picked. */
    public interface OnItemClickListener {
        void onItemClick(LPConstants.StudyRoomMode mode);
    }

    public StudyModeWindow(Context context, IRouter iRouter) {
        super(LayoutInflater.from(context).inflate(R.layout.bjysc_window_study_mode, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        // Hidden entries are GONE, so the list closes up around self study, which is always shown.
        view.findViewById(R.id.tv_mode_discuss).setVisibility(iRouter.getLiveRoom().getStudyRoomVM().enableDiscussMode() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_mode_tutor).setVisibility(iRouter.getLiveRoom().getStudyRoomVM().enableTutorMode() ? View.VISIBLE : View.GONE);
        pick(view, R.id.tv_mode_study, LPConstants.StudyRoomMode.SelfStudy);
        pick(view, R.id.tv_mode_discuss, LPConstants.StudyRoomMode.Discuss);
        pick(view, R.id.tv_mode_tutor, LPConstants.StudyRoomMode.Tutor);
    }

    private void pick(View view, int id, LPConstants.StudyRoomMode mode) {
        // Dismissed before the listener runs, so a listener that opens another popup does so after
        // this one is gone.
        view.findViewById(id).setOnClickListener(v -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(mode);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void show(View anchor) {
        // Shown below the anchor, aligned to its left edge, which is PopupWindow's default.
        showAsDropDown(anchor);
    }
}
