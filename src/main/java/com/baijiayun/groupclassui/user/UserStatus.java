/*
 * Its two constants pick the online list or the raised-hands list.
 */
package com.baijiayun.groupclassui.user;

/** Which list the user-list window shows. */
public enum UserStatus {
    Online, HandsupList
}
