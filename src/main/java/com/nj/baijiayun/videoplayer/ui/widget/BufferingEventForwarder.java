/*
 * Turns the player's buffering callbacks into play events: each callback logs under the "bjy" tag,
 * then dispatches a fixed negative event code with a null bundle through the wrapped video view's
 * component container.
 */
package com.nj.baijiayun.videoplayer.ui.widget;

import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.log.BJLog;

class BufferingEventForwarder implements OnBufferingListener {
    final NBJYVideoView videoView;

    BufferingEventForwarder(NBJYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingEnd() {
        BJLog.d("bjy", "onBufferingEnd invoke");
        // 分发缓冲结束事件
        videoView.componentContainer.dispatchPlayEvent(
                -80011, null);
    }

    @Override
    public void onBufferingStart() {
        BJLog.d("bjy", "onBufferingStart invoke");
        // 分发缓冲开始事件
        videoView.componentContainer.dispatchPlayEvent(
                -80010, null);
    }
}
