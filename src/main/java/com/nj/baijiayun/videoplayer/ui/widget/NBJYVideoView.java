/*
 * Stacks the player's render view under a component container inside one frame layout. initPlayer
 * binds a player to the render view and forwards that player's buffering events. Once a player is
 * set, the container's seek requests are passed to it. Attach and detach keep the container in the
 * shared registry for exactly the time the view is in a window.
 */
package com.nj.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

/**
 * The app's video view: the player's picture with a component container over it. The player's
 * buffering reaches the components, and their seek requests reach the player; while attached, the
 * container is in the registry.
 */
public class NBJYVideoView extends FrameLayout {
    final ComponentContainer componentContainer;
    private final BJYPlayerView playerView;
    private IBJYVideoPlayer player;

    public NBJYVideoView(Context context) {
        super(context);
        playerView = new BJYPlayerView(context);
        addView(playerView);
        componentContainer = new ComponentContainer(context);
        // Added second, so it draws above the player view and is offered touches first.
        addView(componentContainer);
        componentContainer.setOnComponentRequestListener((requestCode, bundle) -> {
            // Requests that arrive before initPlayer, or that carry any other code, are ignored.
            if (requestCode == BaseComponent.REQUEST_SEEK && player != null) {
                // The target position comes from the bundle's "int_data" entry; a missing entry
                // gives 0.
                player.seek(bundle.getInt("int_data"));
            }
        });
    }

    public void initPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.bindPlayerView(playerView);
        player.addOnBufferingListener(new BufferingEventForwarder(this));
    }

    public ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ComponentContainerRegistry.getInstance().addContainer(componentContainer);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detaches, the reverse of the order in onAttachedToWindow.
        ComponentContainerRegistry.getInstance().removeContainer(componentContainer);
        super.onDetachedFromWindow();
    }
}
