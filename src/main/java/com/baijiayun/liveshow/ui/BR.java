/*
 * _all, at 0, is the data-binding id meaning every property at once; the named variables number on
 * from 1.
 */
package com.baijiayun.liveshow.ui;

/** The live-show layouts' binding variable ids. */
public class BR {
    public static final int _all = 0;
    public static final int checkUnique = 1;
    public static final int errorFragment = 2;
    public static final int errorModel = 3;
}
