/*
 * Sets the two sides of the animated-PPT bridge. The presenter takes the JS page's JSON messages
 * through onJSCallBack and the view's size through onPageSize, and it answers through the View's
 * callbacks and through callJS.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;

/** The animated PPT page (its JS side) and the presenter that answers it from the room. */
public interface LPAnimPPTContract {

    /**
     * Callbacks the presenter makes on the screen that hosts the JS page.
     */
    interface View {
        /** Hands a message to the page's JS; waitForReceive holds it until the page has its data. */
        void callJS(String json, boolean waitForReceive);

        void onClassRoomConnect();

        void onClassRoomReceiveData();

        void onH5DataChange(LPJsonModel lpJsonModel);

        void onMaxPageChanged(int pageNumber, boolean canpage, boolean authpage);

        void onPageChangeFinish(LPAnimPPTPageChangeEndModel endModel);

        void onPageChangeStart(boolean sync);

        void onPageCountChange(String docId, int pageCount);

        void onPageSize(int width, int height, boolean canGesture);

        void onRecordsAllReq();
    }

    /**
     * Handles the JS page's messages; it is started with start and released with destroy.
     */
    interface Presenter {
        void destroy();

        /** A message the page's JS sent, as JSON {"name":..,"data":{..}}. */
        void onJSCallBack(String json);

        void onPageSize(int width, int height);

        void setPPTPresenter(LPAnimPPTReceivePresenter pptPresenter);

        void setPreviewDoc(boolean isPreview);

        void start();
    }
}
