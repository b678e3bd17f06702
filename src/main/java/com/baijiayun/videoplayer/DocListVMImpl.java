/*
 * Turns a raw outline list into flat rows and publishes them through a BehaviorSubject, so a late
 * subscriber gets the latest outline. Each handleRoomOutlineList call replaces the list and emits
 * a fresh row list. The room context passed to the constructor is unused.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.DocListVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class DocListVMImpl implements DocListVM {
    /**
     * The raw list's items must be RoomOutlineListBean.RoomOutlineData, or building rows fails
     * with a ClassCastException.
     */
    public List roomOutlineList = new ArrayList();
    private final BehaviorSubject<ArrayList<RoomOutlineBean>> roomOutline = BehaviorSubject.create();

    public DocListVMImpl(LPSDKContext context) {
    }

    @Override
    public void handleRoomOutlineList(List roomOutlineList) {
        this.roomOutlineList = roomOutlineList;
        roomOutline.onNext(rows());
    }

    /** Each document's header row, then a row for each of its pages. */
    private ArrayList<RoomOutlineBean> rows() {
        ArrayList<RoomOutlineBean> rows = new ArrayList<>();
        for (Object item : roomOutlineList) {
            RoomOutlineListBean.RoomOutlineData doc = (RoomOutlineListBean.RoomOutlineData) item;
            // A header row has type 0, the document's id and name, and zero times.
            rows.add(new RoomOutlineBean(0, doc.docId, doc.name, null, 0, 0));
            // A document with null pages gets a header row only.
            for (RoomOutlineListBean.Page page : doc.pages == null ? new ArrayList<RoomOutlineListBean.Page>() : doc.pages) {
                // A page row has type 1 and carries its time both in milliseconds and as whole
                // seconds, truncated: 65432 ms gives 65.
                rows.add(new RoomOutlineBean(1, doc.docId, null, page.text, page.offsetTimestampMs, (int) (page.offsetTimestampMs / 1000)));
            }
        }
        return rows;
    }

    @Override
    public Observable<ArrayList<RoomOutlineBean>> getObservableOfRoomOutline() {
        return roomOutline;
    }

    @Override
    public void destroy() {
        // Only the list is reset and nothing is emitted, so subscribers keep the last outline.
        roomOutlineList = new ArrayList();
    }
}
