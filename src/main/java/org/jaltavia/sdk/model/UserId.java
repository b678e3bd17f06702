/*
 * Wraps one int user id that cannot change, as its only field is final.
 */
package org.jaltavia.sdk.model;

/**
 * A user's integer id in the engine.
 */
public class UserId {
    public final int id;

    public UserId(int id) {
        this.id = id;
    }
}
