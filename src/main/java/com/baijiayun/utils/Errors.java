/*
 * The codes LogUtil reports when zipping its logs fails.
 */
package com.baijiayun.utils;

/**
 * Why LogUtil could not zip the logs: E30002 the log folder is empty, E30003 a folder is missing,
 * E30004 zipping failed.
 */
public enum Errors {
    E30002, E30003, E30004
}
