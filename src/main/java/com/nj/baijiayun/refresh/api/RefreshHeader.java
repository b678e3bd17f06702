package com.nj.baijiayun.refresh.api;

/**
 * The view shown above a list while it is pulled down to refresh.
 */
public interface RefreshHeader {
}
