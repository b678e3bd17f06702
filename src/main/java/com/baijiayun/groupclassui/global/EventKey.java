/*
 * Each constant keys one BehaviorSubject in the router, made on first request, and may also key a
 * value in its separate store. A subscriber gets the key's latest value at once.
 */
package com.baijiayun.groupclassui.global;

/** The router's event keys. */
public enum EventKey {
    CloseDialog, HelpWindow, SettingWindow,
    ReminderMessage, ToolBox, ResetToolbarStatus, Action2ShapeSelected,
    /**
     * DrawColorChange, DrawWidthChange, DrawTextSizeChange, DrawTextEnable, GraphDrawEnable and
     * CustomGraphWidthChange feed ShapePaint's settings.
     */
    DrawColorChange, DrawColorAllChange, IsChangedPaintColor, DrawWidthChange, DrawTextSizeChange, DrawTextEnable,
    GraphDrawEnable, CustomGraphWidthChange, BitmapShapeScale, BitmapShapeLayerSwitch, BitmapShapeErase,
    OpenBrowserWindow, CloseBrowserDialog, SbbOpenWindow, TeacherAnswererWindow, Responder, TeacherTimerWindow,
    RollCallWindow, ShowRollCallDot,
    ShowVideoMenu, CloseVideoWindow, VideoWindowToBlackboard, KickOutConfirm, ShowQrCode, CachePaintColorMap,
    StudyStatusTutor, StudyStatusForHelping, StudyStatusHangUp, StudyRoomSwitch, StudyRankList,
    UpdatePPTView, DisplayEyeCare, DisplayUserList, DisplayStudyQuestion, DisplayImgPreview, StudyReEnterRoom,
    GroupManageWindow, UngroupSelectedList, JoiningGroupList, ChatWindow, HomeworkWindow, GalleryLayout,
    PPTTabLayer, ClosePPTWindow, PPTWindowBringToFront, PPTWindowBringToFrontLocal, RepositionPPTWindow, AllDocViewList,
    FullScreenPPTWindow, MaxScreenPPTWindow, SetFullScreenWindowOn, SetMaximumWindowOn, EditTextShape, BgSingleTapConfirmed
}
