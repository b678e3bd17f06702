package com.baijiayun.playback.viewmodel;

import java.util.List;

/** The replayed room's documents and their outlines. */
public interface DocListVM {
    void handleRoomOutlineList(List roomOutlineList);

    void destroy();
}
