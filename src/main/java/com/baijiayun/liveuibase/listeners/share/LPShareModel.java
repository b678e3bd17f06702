/*
 * An immutable share target; LPShareListener's setShareList returns a list of these.
 */
package com.baijiayun.liveuibase.listeners.share;

/** A share target of a live room: its icon, label and the type the host shares by. */
public class LPShareModel {
    private final int shareIconRes;
    private final String shareIconText;
    /**
     * An int like the shareType that LPShareListener.onShareClicked receives.
     */
    private final int shareType;

    public LPShareModel(int shareIconRes, String shareIconText, int shareType) {
        this.shareIconRes = shareIconRes;
        this.shareIconText = shareIconText;
        this.shareType = shareType;
    }

    public int getShareIconRes() {
        return shareIconRes;
    }

    public String getShareIconText() {
        return shareIconText;
    }

    public int getShareType() {
        return shareType;
    }
}
