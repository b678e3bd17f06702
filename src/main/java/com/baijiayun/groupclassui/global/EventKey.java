package com.baijiayun.groupclassui.global;

/** The router's event keys. */
public enum EventKey {
    CloseDialog, HelpWindow, SettingWindow
}
