/*
 * All fields are public and mutable; getUserId unwraps the UserId wrapper to its int.
 */
package org.jaltavia.sdk.model.config;

import android.app.Application;

import org.jaltavia.sdk.model.UserId;

/**
 * What entering a room takes: the app, room, user and token.
 */
public class AudioConfig {
    public String appId;
    public String roomId;
    public UserId userId;
    public String token;
    public Application app;

    public AudioConfig(String appId, String roomId, UserId userId, String token, Application app) {
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
        this.app = app;
    }

    public int getUserId() {
        // Throws NullPointerException when userId is null, so a config used to enter a room needs
        // one.
        return userId.id;
    }
}
