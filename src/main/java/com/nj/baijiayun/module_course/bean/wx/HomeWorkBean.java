package com.nj.baijiayun.module_course.bean.wx;

/**
 * A homework of a lesson; the app only hides its row, so it reads nothing of it.
 */
public class HomeWorkBean {
}
