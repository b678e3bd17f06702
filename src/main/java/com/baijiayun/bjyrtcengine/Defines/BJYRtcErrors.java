/*
 * Keeps an error code and a message that never change after construction; only the code has a
 * getter, and toString joins the two with a space, so 20004 with a null message reads "20004
 * null".
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * An error the RTC engine reports, by its code (20004: publishing failed).
 */
public class BJYRtcErrors {
    private final int errCode;
    private final String errMsg;

    public BJYRtcErrors(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return errCode + " " + errMsg;
    }
}
