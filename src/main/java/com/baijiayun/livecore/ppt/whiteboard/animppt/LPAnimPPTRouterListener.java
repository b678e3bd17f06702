/*
 * Commands that move the animated deck by page or by animation step, jump to a page of a named
 * document, and report a size change.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

/** Turns the animated PPT's pages and steps. */
public interface LPAnimPPTRouterListener {
    boolean getCanChangePage();

    void gotoPage(String docId, int page);

    void nextPage();

    void nextStep();

    void prevPage();

    void prevStep();

    void sizeChange();
}
