/*
 * Both values are plain ints whose meanings the implementers define.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * Whether a course can be studied now: its status and the server's go-to-study flag.
 */
public interface ICourseStudy {
    int courseStatus();

    int isGoToStudy();
}
