package com.nj.baijiayun.refresh.api;

/**
 * The view shown below a list while more of it loads.
 */
public interface RefreshFooter {
}
