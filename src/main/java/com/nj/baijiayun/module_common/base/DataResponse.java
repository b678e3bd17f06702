/*
 * Adds a typed payload, read through getData, to BaseResponse's code and message.
 */
package com.nj.baijiayun.module_common.base;

/**
 * An API answer with a payload.
 */
public class DataResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
