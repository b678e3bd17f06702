package com.nj.baijiayun.module_distribution.bean;

/**
 * A row of the distribution list; the list's code reads nothing of it but its kind.
 */
public class ChannelBean {
}
