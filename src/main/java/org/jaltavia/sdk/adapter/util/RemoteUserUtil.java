/*
 * Accepts an id only if it is a non-empty string Integer.parseInt reads: "12" and "-3" pass, while
 * null, "", "abc" and "99999999999" fail.
 */
package org.jaltavia.sdk.adapter.util;

/**
 * Which user ids the engine's backends pass on: the integer ids its users have.
 */
public class RemoteUserUtil {

    public static boolean isValidUserId(String userId) {
        // Null and empty return before parsing.
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        try {
            Integer.parseInt(userId);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
