/*
 * A debug view of one stream link. It reports the up-link server, the stream's id and name, and
 * player info for a codec. It reads and changes the link type, switches the link to TCP with a CDN
 * or to UDP, and receives debug orders through a publish subject. Link-type changes can also be
 * watched as an observable.
 */
package com.baijiayun.livecore.viewmodels.debug;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.lossThreshold;
import com.baijiayun.livecore.models.LPIpAddress;

import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A stream's link as the debug tools see it: its uplink and link type, and the debug orders sent
 * to it.
 */
public interface IDebugLink {
    PublishSubject<lossThreshold> getDebugPublishSubject();

    /** Whether the debug tools show the video as on, each time it changes. */
    Observable<Boolean> getObservableDebugStateUI();

    LPIpAddress getUpLinkServer();

    LPConstants.LPLinkType getLinkType();

    boolean setLinkType(LPConstants.LPLinkType linkType);

    Observable<LPConstants.LPLinkType> getObservableOfLinkType();

    boolean setTcpWithCdn(String tag);

    void switchUDPLink(String tag, int type);

    int getStreamId();

    String getStreamName();

    LivePlayerInfo getUpStreamInfo(int codecId);
}
