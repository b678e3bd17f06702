package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;

import java.util.List;

/**
 * A month of the study calendar: the days that have lessons, each as the time its day starts
 * (seconds).
 */
public class CalendarResponse extends DataResponse<List<Long>> {
}
