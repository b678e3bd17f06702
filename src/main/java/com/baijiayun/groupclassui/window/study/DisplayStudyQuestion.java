/*
 * Each value pairs an open or a close with either the quick question or the question record.
 */
package com.baijiayun.groupclassui.window.study;

/** What the study room's question windows are asked to do. */
public enum DisplayStudyQuestion {
    Quick_Question_Open, Quick_Question_Close, Question_Record_Open, Question_Record_Close
}
