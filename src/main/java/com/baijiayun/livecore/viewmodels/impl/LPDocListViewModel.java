package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's documents as the PPT pager shows them, one DocModel a page, and the records of how
 * their page images loaded.
 */
public class LPDocListViewModel {
    private final LPSDKContext sdkContext;
    private final List<LPDocumentModel> documentList = new ArrayList<>();
    private final LPResRoomPageChangeModel initPageModel = new LPResRoomPageChangeModel();
    private final List<String> pptLoadFailedRecords = new ArrayList<>();
    private String currentCDNUrl;

    /** One page of a document; the blank board is document "0", its pages told by pageId. */
    public static class DocModel {
        public String docId;
        public int index;
        public int pageId;
        public String url;
    }

    public LPDocListViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    /** Teachers and assistants turn the room's PPT pages. */
    public boolean isEnableChangePPTPage() {
        LPConstants.LPUserType type = sdkContext.getCurrentUser() == null ? null : sdkContext.getCurrentUser().getType();
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant;
    }

    public List<LPDocumentModel> getDocumentList() {
        return documentList;
    }

    public LPDocumentModel getDocument(String docId) {
        for (LPDocumentModel document : documentList) {
            if (docId.equals(document.id)) {
                return document;
            }
        }
        return null;
    }

    /** The page the room showed when this user came in; the blank board's first page till known. */
    public LPResRoomPageChangeModel getInitPageModel() {
        return initPageModel;
    }

    public void addPPTLoadFailedRecord(String url) {
        pptLoadFailedRecords.add(url);
    }

    public List<String> getPPTLoadFailedRecords() {
        return pptLoadFailedRecords;
    }

    public void setCurrentCNDUrl(String url) {
        currentCDNUrl = url;
    }

    public String getCurrentCDNUrl() {
        return currentCDNUrl;
    }

    /** Gives or takes a student's right to turn PPT pages; null once asked (teachers and assistants only). */
    public LPError requestStudentPPTAuthChange(boolean isAuth, String userNumber) {
        if (!sdkContext.isTeacherOrAssistant()) {
            return LPError.getNewError(-28);
        }
        sendStudentAuth("student_ppt_auth_req", isAuth, userNumber);
        return null;
    }

    /** Asks the student to share (or stop sharing) the screen. */
    public void requestStudentScreenShareChange(boolean isAuth, IUserModel userModel) {
        sendStudentAuth("student_screen_share_req", isAuth, userModel.getNumber());
    }

    /** Asks the student to open (or close) an extra camera. */
    public void requestStudentExtCameraChange(boolean isAuth, IUserModel userModel) {
        sendStudentAuth("student_ext_camera_req", isAuth, userModel.getNumber());
    }

    private void sendStudentAuth(String messageType, boolean isAuth, String userNumber) {
        JsonObject message = new JsonObject();
        message.addProperty("user_number", userNumber);
        message.addProperty("auth", isAuth);
        sdkContext.getRoomServer().send(messageType, message);
    }
}
