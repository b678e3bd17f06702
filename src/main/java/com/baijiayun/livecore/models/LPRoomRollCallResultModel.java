/*
 * The constructor stores both lists as given, without copying them, so later changes to those
 * lists show here.
 */
package com.baijiayun.livecore.models;

import java.util.List;

/**
 * A roll call's outcome: who answered and who did not.
 */
public class LPRoomRollCallResultModel {
    public List<User> ackList;
    public List<User> nackList;

    /**
     * Either list may be empty, and nothing here checks for null.
     */
    public LPRoomRollCallResultModel(List<User> ackList, List<User> nackList) {
        this.ackList = ackList;
        this.nackList = nackList;
    }

    /** One user of the class, by number and name. */
    public static class User {
        public String number;
        public String name;

        public User(String number, String name) {
            this.number = number;
            this.name = name;
        }
    }
}
