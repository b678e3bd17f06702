/*
 * Contract for the signed-in account between JS and native code. JS saves or clears the info,
 * native code reads it, and a single replaceable listener hears the result of each login request.
 */
package com.nj.baijiayun.rn_interface.services;

/**
 * The signed-in account as JS sees it. Account info is an opaque string, as JS hands it over.
 */
public interface ILoginService {

    /** The current account info, or null when signed out. */
    String getAccountInfo();

    /** Keeps the info across restarts. */
    void saveInfo(String info);

    /** Keeps the info for this run only. */
    void saveTmpInfo(String info);

    /**
     * Afterwards getAccountInfo is expected to return null until info is saved again.
     */
    void logout();

    /** Replaces the listener told about the outcome of loginActive or loginPassive. */
    void setLoginListener(LoginListener listener);

    /** Signs in, asking the user when needed. */
    void loginActive();

    /** Reports the current sign-in without asking the user. */
    void loginPassive();

    /** Told the outcome of a login request. */
    interface LoginListener {
        /** The account info, or null when the user is not signed in. */
        void onLoginResult(String accountInfo);
    }
}
