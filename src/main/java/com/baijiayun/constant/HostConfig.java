/*
 * The array has no initializer, so it is null until some code assigns it.
 */
package com.baijiayun.constant;

/** The player API's hosts, one for each deploy type (test, beta, product). */
public class HostConfig {
    public static String[] HOSTS_WEB;
}
