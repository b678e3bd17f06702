package com.nj.baijiayun.module_common.mvp;

/**
 * What a presenter drives.
 */
public interface BaseView {
}
