package com.baijiayun.liveshow.ui.error;

import java.io.Serializable;

/** What the error screen says, and whether its button only closes the room. */
public class ErrorFragmentModel implements Serializable {
    private final String title;
    private final String content;
    private final boolean finish;

    public ErrorFragmentModel(String title, String content, boolean finish) {
        this.title = title;
        this.content = content;
        this.finish = finish;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean showFinish() {
        return finish;
    }
}
