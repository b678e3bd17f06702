package com.baijiayun.groupclassui.global;

/** The router's event keys. */
public enum EventKey {
    CloseDialog, HelpWindow, SettingWindow,
    ReminderMessage, UpdatePPTView, DisplayEyeCare, DisplayUserList, DisplayStudyQuestion, DisplayImgPreview,
    StudyRankList, StudyReEnterRoom, StudyRoomSwitch, StudyStatusForHelping, StudyStatusHangUp, StudyStatusTutor,
    GroupManageWindow, UngroupSelectedList, JoiningGroupList, ChatWindow, HomeworkWindow, GalleryLayout
}
