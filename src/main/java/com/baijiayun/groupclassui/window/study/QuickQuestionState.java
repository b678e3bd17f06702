/*
 * The values are listed in the order a question moves through them.
 */
package com.baijiayun.groupclassui.window.study;

/** Where a quick question stands: being written, being sent, waiting for its answer, answered. */
public enum QuickQuestionState {
    Edit, Publishing, Published, Replyed
}
