/*
 * The contract for the replayed room's documents: a raw outline list goes in, and an observable
 * gives it back as flat rows for listing; destroy ends it.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The replayed room's documents and their outlines. */
public interface DocListVM {
    void handleRoomOutlineList(List roomOutlineList);

    /** The latest outline, as the rows the outline component lists. */
    Observable<ArrayList<RoomOutlineBean>> getObservableOfRoomOutline();

    void destroy();
}
