/*
 * Carries a page name fixed at construction; whatever receives the event decides what each name
 * means.
 */
package com.nj.baijiayun.module_public.event;

/**
 * Asks the main screen to show one of its pages, named as its bottom tabs name them.
 */
public class PageJumpEvent {
    private final String page;

    public PageJumpEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
