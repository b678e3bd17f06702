/*
 * Holds integer ids for data-binding variable names, one public constant per name.
 */
package com.baijiayun.live.ui;

public class BR {
  /**
   * Ids run from 0 through 10, each used once, with _all at 0.
   */
  public static final int _all = 0;

  public static final int chatFragment = 3;

  public static final int checkUnique = 5;

  public static final int errorFragment = 6;

  public static final int errorModel = 4;

  public static final int handsupViewModel = 1;

  public static final int loadingFragment = 10;

  public static final int message = 7;

  public static final int pptviewmodel = 9;

  public static final int user = 8;

  public static final int viewmodel = 2;
}
