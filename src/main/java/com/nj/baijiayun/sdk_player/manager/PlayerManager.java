/*
 * Process-wide singleton holding the name and number of the user videos are played for.
 * setUserInfo replaces both values together.
 */
package com.nj.baijiayun.sdk_player.manager;

/**
 * The app's video player: the user the videos play for.
 */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private String userName;
    private String userNumber;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(String userName, String userNumber) {
        this.userName = userName;
        this.userNumber = userNumber;
    }

}
