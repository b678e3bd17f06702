package com.nj.baijiayun.module_common.base;

/**
 * The name under which part of the app receives its API answers; see {@link BaseObserver}.
 */
public abstract class ResponseObserver<T extends BaseResponse> extends BaseObserver<T> {
}
