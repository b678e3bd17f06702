/*
 * Holds app-wide constants used by the modules' list requests.
 */
package com.nj.baijiayun.module_common.constant;

public class CommonConstants {
    /** Items per page of a list request that names no limit of its own. */
    public static final int PAGE_LIMIT = 10;
}
