/*
 * Stores account info in the React Native application's private preferences when that application
 * exists, and in memory otherwise. Reads prefer the in-memory value over the stored one.
 * loginActive either reports an existing account at once or raises a waiting flag before asking JS
 * for its login page. The next save of either kind lowers the flag and tells the listener. Locks
 * guard only the fields, and the listener always runs with no lock held.
 */
package com.nj.baijiayun.rn_interface.services;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the account info JS hands over. Sign-in itself happens in JS: an active login that finds
 * no account asks JS to show its login page with a "goToLogin" event, and the listener is told
 * when JS then saves the account.
 */
final class DefaultLoginService implements ILoginService {
    private static final String PREFS = "rn_account";
    private static final String KEY_INFO = "account_info";
    /**
     * In-memory info. While non-null it hides whatever the preferences hold.
     */
    private String tmpInfo;
    private LoginListener listener;
    /**
     * Raised by loginActive when no account exists. Only the next save consumes it.
     */
    private boolean waitingForLogin;

    /** Null while the React Native layer has no application yet. */
    private SharedPreferences preferences() {
        IRnService service = ReactNativeService.getRnService();
        Application app = service == null ? null : service.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Info saved for this run only takes precedence over the kept info. */
    @Override
    public synchronized String getAccountInfo() {
        if (tmpInfo != null) {
            return tmpInfo;
        }
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(KEY_INFO, null);
    }

    @Override
    public void saveInfo(String info) {
        synchronized (this) {
            // Cleared first, so that an older in-memory value cannot hide info that reaches the
            // preferences.
            tmpInfo = null;
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                preferences.edit().putString(KEY_INFO, info).apply();
            } else {
                // With no application yet the info lives only in memory and is lost when the
                // process ends.
                tmpInfo = info;
            }
        }
        // Called after the lock is released, so the listener runs with no lock held.
        onAccountSaved();
    }

    @Override
    public void saveTmpInfo(String info) {
        synchronized (this) {
            tmpInfo = info;
        }
        onAccountSaved();
    }

    @Override
    public synchronized void logout() {
        // Also drops the in-memory value, which would otherwise still be returned. The listener is
        // not told, and a raised waiting flag stays raised.
        tmpInfo = null;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(KEY_INFO).apply();
        }
    }

    @Override
    public synchronized void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void loginActive() {
        // An existing account is reported at once, and JS is not asked to show its login page.
        if (getAccountInfo() != null) {
            notifyListener();
            return;
        }
        synchronized (this) {
            waitingForLogin = true;
        }
        // sendEvent drops the event while no React Native layer is set. In that case the flag
        // stays raised until the next save.
        ReactNativeService.getInstance().sendEvent("goToLogin", null);
    }

    @Override
    public void loginPassive() {
        notifyListener();
    }

    private void onAccountSaved() {
        boolean waiting;
        synchronized (this) {
            // Read and cleared in one locked step, so only the first save after loginActive
            // notifies the listener.
            waiting = waitingForLogin;
            waitingForLogin = false;
        }
        if (waiting) {
            notifyListener();
        }
    }

    private void notifyListener() {
        LoginListener current;
        synchronized (this) {
            // Copied under the lock so that no lock is held while the listener runs.
            current = listener;
        }
        if (current != null) {
            // The info is read again at call time. apply updates the in-memory preferences at
            // once, so the listener sees what the save just stored.
            current.onLoginResult(getAccountInfo());
        }
    }
}
