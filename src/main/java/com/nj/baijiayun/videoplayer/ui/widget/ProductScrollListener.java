/*
 * Asks the live room's show view model for the next product page once the user has scrolled down
 * to the end of the list and scrolling has stopped. It also passes each scroll delta to the owning
 * dialog. It shares the dialog's lastLoadTime throttle and scrollOffset fields, so the dialog must
 * outlive this listener.
 */
package com.nj.baijiayun.videoplayer.ui.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final ShopProductDialog dialog;

    ProductScrollListener(ShopProductDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Set by onScrolled from the sign of each vertical delta, so at idle it holds the direction of
     * the last movement.
     */
    boolean scrollingDown = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager= (LinearLayoutManager)recyclerView.getLayoutManager();
        if(layoutManager==null) {
            return;
        }
        if(newState==RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            // Reached the end while scrolling down: load the next page, at most once per second
            if((lastVisibleItem == (totalItemCount -1) && scrollingDown))
            {
                // lastLoadTime is also written by the dialog's touch listener, so both triggers
                // share one window; with a last load at 10000 ms and idle at 10800 ms, the
                // difference of 800 is not above 1000 and no page is requested.
                if((new Date().getTime() - dialog.lastLoadTime) > 1000) {
                    dialog.liveRoom.getLiveShowVM().requestNextPage();
                    dialog.lastLoadTime = new Date().getTime();
                }
            }

        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollingDown = dy > 0;
        // The dialog applies this delta once in its onViewCreated and then resets it to -1.
        dialog.scrollOffset = dy;
    }
}
