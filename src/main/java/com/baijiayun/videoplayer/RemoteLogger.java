/*
 * Forwards a playback room's remote log to the ReportLogger singleton. The room setters name the
 * video id it logs under, setModule sets its source, and setLogConfig sets its error-report URL
 * and level.
 */
package com.baijiayun.videoplayer;

/** The playback room's remote log, kept by the player's report logger under the room's name. */
public class RemoteLogger {
    private static final RemoteLogger INSTANCE = new RemoteLogger();

    public static RemoteLogger getInstance() {
        return INSTANCE;
    }

    public RemoteLogger setRoomInfo(String roomId, String token, String sessionId, int type) {
        // Room 12, session 3 and type 1 give the video id "room 12_3 v1". Returning this lets a
        // setter call chain into setModule.
        ReportLogger.getInstance().withVideoId("room " + roomId + "_" + sessionId + " v" + type);
        return this;
    }

    public RemoteLogger setOfflineRoomInfo(String roomId, String token, String sessionId) {
        ReportLogger.getInstance().withVideoId("offline room " + roomId + "_" + sessionId);
        return this;
    }

    public void setModule(String module) {
        ReportLogger.getInstance().withSource(module);
    }

    public void setLogConfig(String url, int level) {
        ReportLogger.getInstance().setAliLog(url, level);
    }

    public void info(String msg) {
        ReportLogger.getInstance().info(msg);
    }

    public void error(String msg) {
        ReportLogger.getInstance().error(msg);
    }
}
