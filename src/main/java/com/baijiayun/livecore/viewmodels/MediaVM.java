package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPMediaModel;

import io.reactivex.Observable;

/**
 * The room's streams as they are published, changed and closed.
 */
public interface MediaVM {
    Observable<LPMediaModel> getObservableOfMediaChange();
}
