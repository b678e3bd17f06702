/*
 * Holds the listener through which the live UI's windows report being resized or moved.
 */
package com.baijiayun.liveuibase.base;

/** The live UI's base window; what its windows tell of being moved and resized. */
public abstract class BaseWindow {
    /** Hears a window resized (its new size) or moved (its new margins). */
    public interface OnWindowRepositionListener {
        void OnWindowScale(int width, int height);

        void onWindowMove(int leftMargin, int topMargin);
    }
}
