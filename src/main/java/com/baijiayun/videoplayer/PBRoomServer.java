/*
 * Stands in for the live room server during playback. Code in this package pushes replayed signals
 * into the subjects, and views subscribe through the getters. Media, republish, extension and
 * presenter changes pass straight through as they come. The announcement goes in through onNotice,
 * which both stores it and sends it on the change stream.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room server of a playback: what the replayed signals say, as the live room server's
 * streams. The announcement is kept, so asking for it gives the latest one again.
 */
public class PBRoomServer {
    final PublishSubject<LPMediaModel> media = PublishSubject.create();
    final PublishSubject<LPMediaModel> mediaRepublish = PublishSubject.create();
    final PublishSubject<LPMediaModel> mediaExt = PublishSubject.create();
    final PublishSubject<LPPresenterChangeModel> presenterChange = PublishSubject.create();
    /**
     * A BehaviorSubject, so the latest announcement stays available for requestNotice to send
     * again.
     */
    final BehaviorSubject<LPResRoomNoticeModel> notice = BehaviorSubject.create();
    private final PublishSubject<LPResRoomNoticeModel> noticeChange = PublishSubject.create();

    public Observable<LPMediaModel> getObservableOfMedia() {
        return media;
    }

    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        return mediaRepublish;
    }

    public Observable<LPMediaModel> getObservableOfMediaExt() {
        return mediaExt;
    }

    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        return presenterChange;
    }

    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        return noticeChange;
    }

    void onNotice(LPResRoomNoticeModel model) {
        notice.onNext(model);
        noticeChange.onNext(model);
    }

    /**
     * Sends the stored announcement again on the change stream. Before any onNotice call it does
     * nothing, so a view that asks early gets no notice at all rather than an empty one.
     */
    public void requestNotice() {
        if (notice.hasValue()) {
            noticeChange.onNext(notice.getValue());
        }
    }
}
