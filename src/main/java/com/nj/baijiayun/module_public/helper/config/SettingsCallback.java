/*
 * Receives the start, the result or the error of a settings request.
 */
package com.nj.baijiayun.module_public.helper.config;

public interface SettingsCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onError(Exception e);
}
