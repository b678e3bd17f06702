/*
 * Wires a ViewPager of document pages to the room's document list view model. initPCParams must
 * name the document before attachLiveRoom, which builds the adapter, fills it with that document's
 * pages and subscribes to list changes and to the room's page changes. Every page selection goes
 * through onPageTurned: swipes, gotoNextPage and gotoPrevPage, and the room's turns. It sends
 * page_change_req only for local turns by a user with authority, using followingRoomPage to tell
 * them apart, and always tells the status listener. For an H5 document, an LPAnimPPTView covers
 * the pager and reports back through the router callbacks.
 */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livecore.PPTPagerAdapter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.ShapeDispatcher;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTReceivePresenter;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterCallbackListener;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTView;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The room's documents, one page a screen in a pager, each page image with its whiteboard. The
 * page images come from the room's image host, or its backup hosts when that fails. Given one
 * document (initPCParams), it shows that document's pages as the room's list has them, and turns
 * its pages with the room: a user who may turn pages sends the page turned to, and every user's
 * view follows the room's page changes of the document. An H5 document runs instead in an animated
 * view, the partner config's PPT page, which its presenter joins to the room.
 */
public class PPTView extends FrameLayout implements WhiteboardView.ShapeSendListener,
        WhiteboardView.OnPageSelectedListener, WhiteboardView.OnWindowSizeListener, LPAnimPPTRouterCallbackListener {
    private final ViewPager viewPager;
    /**
     * Created with the view, so setAnimPPTEnable works before attach.
     */
    private final ShapeDispatcher shapeDispatcher = new ShapeDispatcher();
    /**
     * Null until attachLiveRoom. The paint, shape, edit and touch setters below use it unchecked,
     * so they must be called after attach.
     */
    private PPTPagerAdapter pagerAdapter;
    private ShapeVM shapeVM;
    private LiveRoom liveRoom;
    private int pptBgColor = Color.WHITE;
    /**
     * Only recorded and passed to the adapter; whether page_change_req is sent depends on the doc
     * list view model's hasPPTAuth instead.
     */
    private boolean pptAuth;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read whenever an event arrives, by the filters and by onPageTurned. If it is null at attach
     * time, no subscriptions are made and no pages are shown.
     */
    private String docId;
    /**
     * Of these flags, only animPPTEnable starts as true.
     */
    private boolean previewDoc, remarksEnable, showPaintOwnerEnable, animPPTEnable = true;
    /**
     * True only while a room page change is being applied, so the onPageSelected that follows does
     * not send page_change_req back to the room.
     */
    private boolean followingRoomPage;
    private LPConstants.H5PlayMode h5PlayMode;
    private PPTStatusListener pptStatusListener;
    private OnPPTErrorListener pptErrorListener;
    private Whiteboard.OnShapeSelectedListener onShapeSelectedListener;
    private LPAnimPPTView animPPTView;
    private LPAnimPPTReceivePresenter animPPTPresenter;

    /** Hears the document's page count (H5), the view being attached to the room and page turns. */
    public interface PPTStatusListener {
        void onH5PageCountChange(String docId, int pages);

        void onPPTViewAttached();

        void onPageChange(LPAnimPPTPageChangeEndModel model, String docId);
    }

    /** Hears an animated PPT load start, fail or finish. */
    public interface OnPPTErrorListener {
        void onAnimPPTLoadStart();

        void onAnimPPTLoadError(int errCode, String errMsg);

        void onAnimPPTLoadFinish();
    }

    public PPTView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added once here, so it survives adapter changes. It moves the adapter's current index
        // before the turn is handled, so the adapter already knows the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    pagerAdapter.setCurrentIndex(position);
                }
                onPageTurned(position);
            }
        });
    }

    /** Shows the room's documents, loading page images from the hosts its partner config names. */
    public void attachLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        // The cast means only a LiveRoomImpl can be attached; any other LiveRoom throws
        // ClassCastException here.
        shapeVM = new ShapeVM(((LiveRoomImpl) liveRoom).getRoomServer());
        pagerAdapter = new PPTPagerAdapter(this);
        LPEnterRoomNative.LPPartnerConfig config = liveRoom.getPartnerConfig();
        // Without a partner config the adapter keeps its own host defaults, and no animated view
        // is built below.
        if (config != null) {
            pagerAdapter.setDefaultPicHost(config.defaultPicHost);
            pagerAdapter.setBackupPicHosts(config.backupPicHosts);
        }
        // Listeners and the preview flag may have been set before the adapter existed, so they are
        // handed over now.
        pagerAdapter.setOnViewTapListener(onViewTapListener);
        pagerAdapter.setOnDoubleTapListener(onDoubleTapListener);
        pagerAdapter.setPreviewDoc(previewDoc);
        pagerAdapter.setOnShapeSelectedListener(onShapeSelectedListener);
        viewPager.setAdapter(pagerAdapter);
        if (docId != null) {
            // Shows the current list first, then follows later changes on the main thread.
            showDocPages(getDocListVM().getDocList());
            disposables.add(getDocListVM().getObservableOfDocListChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showDocPages));
            disposables.add(getDocListVM().getObservableOfPCDocPageChange()
                    .filter(change -> docId.equals(change.docId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(change -> {
                        followingRoomPage = true;
                        // setCurrentItem calls onPageSelected synchronously, so onPageTurned sees
                        // the flag set; finally clears it even if the call throws. If the page is
                        // already current, ViewPager fires no callback.
                        try {
                            viewPager.setCurrentItem(change.page);
                        } finally {
                            followingRoomPage = false;
                        }
                    }));
            // Built only if animations are enabled at attach time; a later setAnimPPTEnable
            // neither builds nor removes it.
            if (animPPTEnable && isH5PPT(docId) && config != null) {
                showAnimPPT();
            }
        }
        if (pptStatusListener != null) {
            pptStatusListener.onPPTViewAttached();
        }
    }

    /** Shows the document in the animated view, in place of its page images. */
    private void showAnimPPT() {
        animPPTView = new LPAnimPPTView(getContext(), liveRoom);
        animPPTPresenter = new LPAnimPPTReceivePresenter(liveRoom);
        animPPTPresenter.setView(animPPTView);
        animPPTPresenter.setDocId(docId);
        animPPTView.setPPTPresenter(animPPTPresenter);
        animPPTView.setIsH5PPT(true);
        animPPTView.setRouterListener(this);
        animPPTPresenter.start();
        // The pager stays in the frame but hidden, and the animated view is added on top to fill
        // it.
        viewPager.setVisibility(GONE);
        addView(animPPTView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only called when attachLiveRoom has seen a non-null partner config, so this read does
        // not hit a null config.
        animPPTView.loadUrl(liveRoom.getPartnerConfig().livePPTWebviewUrl);
    }

    @Override
    public void onAnimPPPTLoadError(int code, String message) {
        if (pptErrorListener != null) {
            pptErrorListener.onAnimPPTLoadError(code, message);
        }
    }

    @Override
    public void onAnimPPTLoadStart() {
        if (pptErrorListener != null) {
            pptErrorListener.onAnimPPTLoadStart();
        }
    }

    @Override
    public void onAnimPageChangeStart(boolean sync) {
    }

    /** The page has turned, so it has loaded. */
    @Override
    public void onAnimPageChangeFinish(LPAnimPPTPageChangeEndModel endModel) {
        if (pptErrorListener != null) {
            pptErrorListener.onAnimPPTLoadFinish();
        }
        if (pptStatusListener != null) {
            pptStatusListener.onPageChange(endModel, docId);
        }
    }

    @Override
    public void onPageCountChange(String docId, int pageCount) {
        // The view model is updated before the listener is told, so a listener that reads the doc
        // list sees the new count.
        getDocListVM().updateH5DocPageCount(docId, pageCount);
        if (pptStatusListener != null) {
            pptStatusListener.onH5PageCountChange(docId, pageCount);
        }
    }

    @Override
    public void onAnimPageSize(int width, int height, boolean canGesture) {
    }

    @Override
    public void onRecordsAllReq() {
    }

    @Override
    public void onAnimMaxPageChanged(int pageNumber, boolean canpage, boolean authpage) {
    }

    /** The document this view shows, by its id. */
    public void initPCParams(String docId) {
        // Only stored here; attachLiveRoom and each later event read it.
        this.docId = docId;
    }

    private void showDocPages(List<LPDocListViewModel.DocModel> pages) {
        // Keeps the list's order and takes only this document's pages: a list a1, b1, a2 with
        // docId "a" gives a1, a2.
        List<LPDocListViewModel.DocModel> docPages = new ArrayList<>();
        for (LPDocListViewModel.DocModel page : pages) {
            if (docId.equals(page.docId)) {
                docPages.add(page);
            }
        }
        setDocList(docPages);
        // The data may have changed under the current index, so the current page is reported
        // again.
        notifyPage(viewPager.getCurrentItem());
    }

    /** Tells the room the page turned to when this user turns the document's pages. */
    private void onPageTurned(int page) {
        if (docId == null) {
            return;
        }
        // Sent only when the room grants page authority, no document is being previewed and the
        // turn did not come from the room.
        if (getDocListVM().hasPPTAuth() && !previewDoc && !followingRoomPage) {
            JsonObject request = new JsonObject();
            request.addProperty("doc_id", docId);
            request.addProperty("page", page);
            ((LiveRoomImpl) liveRoom).getRoomServer().send("page_change_req", request);
        }
        // Reported for every turn, whether local or from the room.
        notifyPage(page);
    }

    private void notifyPage(int page) {
        if (pptStatusListener != null) {
            // Pager turns are wrapped in the same model type that the animated view reports, so
            // listeners handle both alike.
            LPAnimPPTPageChangeEndModel model = new LPAnimPPTPageChangeEndModel();
            model.docId = docId;
            model.page = page;
            pptStatusListener.onPageChange(model, docId);
        }
    }

    /** The document pages to show, in order. */
    public void setDocList(List<LPDocListViewModel.DocModel> docList) {
        pagerAdapter.setData(docList);
    }

    public void gotoNextPage() {
        // ViewPager clamps the index to the page range, so on the last page this stays put and
        // fires no callback.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void gotoPrevPage() {
        // Clamped the same way: on the first page it stays at 0.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public int getTotalPageNumber() {
        // 0 before attach.
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    public void setPreviewDoc(boolean previewDoc) {
        this.previewDoc = previewDoc;
        // Stored so that attachLiveRoom can hand it over if the adapter is not yet built.
        if (pagerAdapter != null) {
            pagerAdapter.setPreviewDoc(previewDoc);
        }
    }

    /** This view draws no page number of its own; its window shows it. */
    public void hidePageView() {
    }

    /** Whether the name of who draws a shape is shown with it. */
    public void setShowPaintOwnerEnable(boolean showPaintOwnerEnable) {
        this.showPaintOwnerEnable = showPaintOwnerEnable;
    }

    /** Whether the document's speaker remarks are shown. */
    public void setRemarksEnable(boolean remarksEnable) {
        this.remarksEnable = remarksEnable;
    }

    public void setH5PlayMode(LPConstants.H5PlayMode h5PlayMode) {
        this.h5PlayMode = h5PlayMode;
    }

    public void setPPTStatusListener(PPTStatusListener listener) {
        pptStatusListener = listener;
    }

    public void setPPTErrorListener(OnPPTErrorListener listener) {
        pptErrorListener = listener;
    }

    public void setOnShapeSelectedListener(Whiteboard.OnShapeSelectedListener listener) {
        onShapeSelectedListener = listener;
        if (pagerAdapter != null) {
            pagerAdapter.setOnShapeSelectedListener(listener);
        }
    }

    public void setPaintColor(int color) {
        pagerAdapter.setPaintColor(color);
    }

    public void setPaintTextSize(int textSize) {
        pagerAdapter.setPaintTextSize(textSize);
    }

    public void setShapeStrokeWidth(float width) {
        pagerAdapter.setShapeStrokeWidth(width);
    }

    public void setCustomShapeStrokeWidth(float width) {
        pagerAdapter.setCustomShapeStrokeWidth(width);
    }

    /** The pen draws the shape type; the pages take touches as drawing. */
    public void setShapeType(LPConstants.ShapeType shapeType) {
        pagerAdapter.setCustomShapeType(shapeType);
    }

    public void setPPTEditMode(LPConstants.PPTEditMode editMode) {
        pagerAdapter.setPPTEditMode(editMode);
    }

    /** Whether a fling on a page turns it. */
    public void setFlingEnable(boolean flingEnable) {
        pagerAdapter.setFlipEnable(flingEnable);
    }

    public void changeTouchAble(boolean touchAble) {
        pagerAdapter.setTouchAble(touchAble);
    }

    public void sendDrawTextConfirmed(String text, String extra) {
        pagerAdapter.sendDrawTextConfirmed(text, extra);
    }

    /** Whether this user may turn the pages and drive an animated document. */
    public void setAnimPPTAuth(boolean hasAuth) {
        pptAuth = hasAuth;
        pagerAdapter.setPPTAuth(hasAuth);
    }

    /** Whether an animated document plays its animations; off, its pages show as still images. */
    public void setAnimPPTEnable(boolean enable) {
        // Changes only the flag and the dispatcher; an animated view already shown stays until
        // destroy.
        animPPTEnable = enable;
        shapeDispatcher.setAnimPPTEnabled(enable);
    }

    /** Loads the document's pages again. */
    public void reloadAnimPPT() {
        // Filters the current doc list into the pager again; an animated view already shown is not
        // reloaded.
        if (docId != null) {
            showDocPages(getDocListVM().getDocList());
        }
    }

    public boolean isH5PPT(String docId) {
        // Needs an attached room, since getDocListVM returns null before attach.
        return getDocListVM().isContainH5PPTDoc(docId);
    }

    public void setPPTBackgroundColor(int color) {
        pptBgColor = color;
        setBackgroundColor(color);
    }

    public int getPPTBgColor() {
        return pptBgColor;
    }

    public boolean getPPTAuth() {
        return pptAuth;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
        if (pagerAdapter != null) {
            pagerAdapter.setOnViewTapListener(listener);
        }
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
        if (pagerAdapter != null) {
            pagerAdapter.setOnDoubleTapListener(listener);
        }
    }

    public ShapeDispatcher getShapeDispatcher() {
        return shapeDispatcher;
    }

    public ShapeVM getShapeVM() {
        return shapeVM;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public LPDocListViewModel getDocListVM() {
        // The cast assumes the LiveRoomImpl that attachLiveRoom already required.
        return liveRoom == null ? null : ((LiveRoomImpl) liveRoom).getDocListVM();
    }

    /** Lets the user choose files an H5 page asks for. */
    public interface WebViewOpenFileChooseListener {
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

        void openFileChooser(ValueCallback<Uri> valueCallback);
    }

    public void destroy() {
        // Disposed first, so no list or page event reaches the pager while it is being torn down.
        disposables.dispose();
        if (animPPTView != null) {
            animPPTView.destroy();
            // showAnimPPT sets the presenter together with the view, so it is non-null whenever
            // animPPTView is.
            animPPTPresenter.onDestroy();
        }
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }
        // Detaching the adapter lets the pager drop its page views.
        viewPager.setAdapter(null);
    }
}
