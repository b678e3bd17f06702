/*
 * A popup made only through its Builder. The private constructor inflates the layout with no
 * parent and sizes the window to wrap it. setHandsUpCount writes the text at once, build returns
 * the same Builder without doing anything, and getPopupWindow hands back the one window, which the
 * caller shows.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/** Tells the teacher how many hands are up, and whose is the latest. */
public class HandsUpRemindPopupWindow extends PopupWindow {

    private HandsUpRemindPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.bjysc_popup_hands_up_remind, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** "content" and the count of raised hands. */
    public void setRemindText(int handsUpCount, String content) {
        ((TextView) getContentView().findViewById(R.id.tv_hands_up_remind)).setText(content + " (" + handsUpCount + ")");
    }

    /** Makes the popup. */
    public static class Builder {
        private final HandsUpRemindPopupWindow popupWindow;

        public Builder(Context context) {
            popupWindow = new HandsUpRemindPopupWindow(context);
        }

        public Builder build() {
            return this;
        }

        /**
         * E.g. count 3 with content "hands up" shows "hands up (3)". It can be called again to
         * update the text.
         */
        public Builder setHandsUpCount(int handsUpCount, String content) {
            popupWindow.setRemindText(handsUpCount, content);
            return this;
        }

        public HandsUpRemindPopupWindow getPopupWindow() {
            return popupWindow;
        }
    }
}
