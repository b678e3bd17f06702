package com.nj.baijiayun.module_main.bean;

/**
 * A row of the home lists; the lists' code reads nothing of it but its kind.
 */
public class EntranceBean {
}
