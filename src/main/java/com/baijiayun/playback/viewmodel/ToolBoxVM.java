/*
 * The contract for the replayed room's tools, with only a destroy call.
 */
package com.baijiayun.playback.viewmodel;

/** The replayed room's tools (quizzes, answers). */
public interface ToolBoxVM {
    void destroy();
}
