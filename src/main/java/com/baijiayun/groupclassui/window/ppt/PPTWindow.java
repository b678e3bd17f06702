/*
 * Shows one course document in a draggable, fixed-ratio titled window. It copies the shared
 * ShapePaint drawing settings into its PPTView and coordinates maximised and full-screen states
 * with other document windows through the router. The window id is docId, which may end in
 * "_preview"; getRealDocId strips that suffix before matching the document list and play-mode
 * events. Max and full are kept exclusive by storing the owning window under the
 * MaxScreenPPTWindow and FullScreenPPTWindow router keys. isCacheStateFull and isCacheStateMax
 * remember whether the superclass layout change already ran, so a later switch only brings the
 * window forward. onDestroy unregisters from ShapePaint, destroys the view and disposes the
 * doc-list subscription.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.dialog.CommonDialog;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.FullScreenLayer;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.window.BaseFixedRatioTitledWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPH5DocPlayModeModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.utils.FileOptUtil;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PPTWindow extends BaseFixedRatioTitledWindow implements ShapePaint.IShapePaintListener {
    /**
     * Both action strings are sent as the first Tuple field on RepositionPPTWindow, so receivers
     * can tell a resize from a move.
     */
    public static final String bjysc_PPT_WINDOW_SCALE = "scale";
    public static final String bjysc_PPT_WINDOW_MOVE = "move";
    /**
     * Returned as-is by getId and used for doc-view signalling. It is stripped of "_preview"
     * wherever the document itself is looked up.
     */
    private final String docId;
    private final ShapePaint shapePaint;
    private final LPConstants.LPUserType mUserType;
    private PPTView pptView;
    private TextView pptPage;
    private ImageView ivPrevPage, ivNextPage, mWindowPptRemarks;
    private String docName = "";
    private Disposable disposableOfDocAllRes;
    private boolean mRemarksEnable = true;
    private CommonDialog pptErrorDialog;
    private boolean hasPageCountChangeCallback;
    private boolean shouldHidePageView; // true when current ppt is h5ppt whose page count is not known yet
    private TextView tvPreview;
    private TextView mPlayMode;
    /**
     * Last page value taken from onPageChange. updatePageInfo shows it plus one, so it is treated
     * as zero-based.
     */
    private int currentPage = 1;

    // for resume page when switch tab
    private boolean isCacheStateFull;
    /**
     * Set once super.maxInSync has run, or kept by switchTab and resetInSync when another window
     * takes over the max slot. Cleared when this window actually resets.
     */
    private boolean isCacheStateMax;

    /**
     * initPPTDoc and initRemarks use pptView and the footer views. Those private fields are
     * assigned only in onCreateContentView and onCreateFooterView, so both must already have run
     * inside super(context). The listener is registered before wiring, so later ShapePaint changes
     * reach this window.
     */
    public PPTWindow(Context context, String docId, ShapePaint shapePaint, LPConstants.LPUserType mUserType) {
        super(context);
        this.docId = docId;
        this.shapePaint = shapePaint;
        this.mUserType = mUserType;
        shapePaint.registerShapePaintListener(this);
        initPPTDoc();
        initRemarks();
        isPPTWindow = true;
    }

    /**
     * Returns true only when a different PPTWindow holds the key. An empty key returns false, so
     * an unclaimed slot counts as free.
     */
    private boolean checkNotTopPPTWindow(EventKey key) {
        PPTWindow pptWindow = iRouter.getValueByKey(key, PPTWindow.class);
        return pptWindow != null && pptWindow != this;
    }

    /**
     * Uses an identity comparison, so it is true only when this exact instance is stored under the
     * key.
     */
    private boolean checkTopPPTWindow(EventKey key) {
        PPTWindow pptWindow = iRouter.getValueByKey(key, PPTWindow.class);
        return pptWindow == this;
    }

    /**
     * Passes the stripped id to pptView and derives the preview state from the suffix. It then
     * configures controls from the room's current user type, not from the mUserType constructor
     * argument. The constructor argument is used only by initRemarks.
     */
    private void initPPTDoc() {
        pptView.initPCParams(getRealDocId());
        pptView.setPreviewDoc(docId.contains("_preview"));
        tvPreview.setVisibility(docId.contains("_preview") ? View.VISIBLE : View.GONE);

        pptView.attachLiveRoom(iRouter.getLiveRoom());

        // Students get no close or max buttons and always see the footer; no close, tap or
        // reposition listeners are set for them.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            ivClose.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
            rlFooterContainer.setVisibility(View.VISIBLE);
        } else {
            // Title and footer show only in Normal or PPTTouchMode; any drawing mode hides them.
            // Both helpers act only for teacher or assistant.
            if (shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.Normal || shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.PPTTouchMode) {
                showTitleFooter();
            } else {
                hideTitleFooter();
            }
            // The published Tuple carries getId(), so a preview window is closed by its suffixed
            // id.
            ivClose.setOnClickListener(v -> iRouter.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new Tuple(getId())));
            setOnSingleTapListener(event -> {
                if (iRouter == null) {
                    return;
                }
                iRouter.getSubjectByKey(EventKey.PPTWindowBringToFront).onNext(getId());
            });
            setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
                @Override
                public void OnWindowScale(int width, int height) {
                    // Resizes are published only outside FullScreenLayer and only by teacher or
                    // assistant, so full-screen layout changes are never broadcast as window
                    // geometry.
                    if (!(getParentViewGroup() instanceof FullScreenLayer) && iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        iRouter.getSubjectByKey(EventKey.RepositionPPTWindow).onNext(new Tuple(PPTWindow.bjysc_PPT_WINDOW_SCALE, getId(), width, height));
                    }
                }

                @Override
                public void onWindowMove(int leftMargin, int topMargin) {
                    if (!(getParentViewGroup() instanceof FullScreenLayer) && iRouter.getLiveRoom().isTeacherOrAssistant()) {
                        // The margins travel in the Tuple's width and height fields. For example,
                        // a move to (120, 40) publishes Tuple("move", id, 120, 40).
                        iRouter.getSubjectByKey(EventKey.RepositionPPTWindow).onNext(new Tuple(PPTWindow.bjysc_PPT_WINDOW_MOVE, getId(), leftMargin, topMargin));
                    }
                }
            });
            // In Normal mode the footer is made visible for every non-student, including users for
            // whom showTitleFooter does nothing because they are not teacher or assistant.
            if (shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.Normal) {
                rlFooterContainer.setVisibility(View.VISIBLE);
            }
        }

        // The buttons only ask pptView to turn the page. The label is refreshed when onPageChange
        // reports the new page.
        ivNextPage.setOnClickListener(v -> pptView.gotoNextPage());
        ivPrevPage.setOnClickListener(v -> pptView.gotoPrevPage());

        // Kept in its own field rather than compositeDisposable and disposed in onDestroy. Each
        // emission of the full doc list re-reads this document's name and type.
        disposableOfDocAllRes = iRouter.getLiveRoom().getDocListVM().getObservableOfDocAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    for (LPDocumentModel doc : model.docList) {
                        if (doc.id.equals(getRealDocId())) {
                            // && binds tighter than ||. The footer is hidden when page info exists
                            // and marks the file as not a doc, or whenever the extension is an
                            // image. Nothing here makes it visible again.
                            if (doc.pageInfoModel != null && !doc.pageInfoModel.isDoc || FileOptUtil.isImageFile(doc.ext)) {
                                if (rlFooterContainer != null) {
                                    rlFooterContainer.setVisibility(View.INVISIBLE);
                                }
                            }
                            docName = doc.name;
                            tvTitle.setText(docName);
                            // Tabs are refreshed only for admins, so their labels pick up the new
                            // document name.
                            PPTTabLayer pptTabLayer = iRouter.getValueByKey(EventKey.PPTTabLayer, PPTTabLayer.class);
                            if (pptTabLayer != null && isAdmin()) {
                                pptTabLayer.refreshTabs();
                            }
                            // Stops at the first id match; any later duplicate entries are
                            // ignored.
                            break;
                        }
                    }
                });
    }

    /**
     * The remarks button is shown to teacher or assistant, and remarks start enabled. For others
     * it is INVISIBLE, which keeps its layout space. A click flips mRemarksEnable and pushes the
     * new value to pptView and to the button's selected state.
     */
    private void initRemarks() {
        if (mUserType == LPConstants.LPUserType.Teacher || mUserType == LPConstants.LPUserType.Assistant) {
            mWindowPptRemarks.setVisibility(View.VISIBLE);
            pptView.setRemarksEnable(true);
            mWindowPptRemarks.setSelected(mRemarksEnable);
        } else {
            mWindowPptRemarks.setVisibility(View.INVISIBLE);
        }

        mWindowPptRemarks.setOnClickListener(v -> {
            mRemarksEnable = !mRemarksEnable;
            pptView.setRemarksEnable(mRemarksEnable);
            mWindowPptRemarks.setSelected(mRemarksEnable);
        });
    }

    /**
     * Sends a doc-view update for this window with action "normal". When switching tabs it adds
     * nextAction "full" or "max"; for example, fullScreen=true with isToSwitchTab=true gives
     * nextAction "full". Nothing is sent for non-admins, for preview windows, or when this id is
     * absent from AllDocViewList.
     */
    private void sendCompatSignal(boolean fullScreen, boolean isToSwitchTab) {
        if (!isAdmin() || getId().contains("_preview")) {
            return;
        }
        String currentDocViewId = getId();
        List<LPDocViewElementModel> docViewElementModels = (List<LPDocViewElementModel>) iRouter.getListByKey(EventKey.AllDocViewList, LPDocViewElementModel.class);
        LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
        lpDocViewUpdateModel.docId = currentDocViewId;
        lpDocViewUpdateModel.action = "normal";
        if (isToSwitchTab) {
            lpDocViewUpdateModel.nextAction = fullScreen ? "full" : "max";
        }

        // A missing or empty doc-view list means no update is requested. The model built above is
        // simply dropped.
        if (docViewElementModels == null || docViewElementModels.isEmpty()) {
            return;
        }
        // only request an update when the current doc view is in the list
        for (LPDocViewElementModel docViewElementModel : docViewElementModels) {
            if (docViewElementModel.docId.equals(lpDocViewUpdateModel.docId)) {
                // The matching entry in the shared list is cleared of max and full flags before
                // the whole list is attached as the update's all field.
                docViewElementModel.max = 0;
                docViewElementModel.full = 0;
                lpDocViewUpdateModel.all = docViewElementModels;
                iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
                return;
            }
        }
    }

    /**
     * Added to compositeDisposable on every connected status change. The filter drops emissions
     * without play-mode models. Only this document's entry is applied: Practice mode shows the
     * play-mode label, and any other mode hides it.
     */
    private void subscribe() {
        compositeDisposable.add(iRouter.getLiveRoom().getObservableOfH5PlayModeChange()
                .filter(model -> model.getPlayModeModels() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    for (LPH5DocPlayModeModel playModeModel : model.getPlayModeModels()) {
                        if (TextUtils.equals(playModeModel.getDocId(), getRealDocId())) {
                            pptView.setH5PlayMode(playModeModel.getPlayMode());
                            mPlayMode.setVisibility(playModeModel.getPlayMode() == LPConstants.H5PlayMode.Practice ? View.VISIBLE : View.GONE);
                            break;
                        }
                    }
                }));
    }

    /**
     * For an H5 PPT the label stays hidden until onH5PageCountChange has fired. The result is
     * recorded in shouldHidePageView, which setPPTAuthView reads to hide the arrows. For example,
     * currentPage 2 with pageSize 10 shows "3/10".
     */
    private void updatePageInfo(int currentPage, int pageSize) {
        if (iRouter.getLiveRoom().getDocListVM().isContainH5PPTDoc(getRealDocId()) && !hasPageCountChangeCallback) {
            shouldHidePageView = true;
            pptPage.setVisibility(View.GONE);
        } else {
            shouldHidePageView = false;
            pptPage.setVisibility(View.VISIBLE);
        }
        String pageStr = (currentPage + 1) + "/" + pageSize;
        pptPage.setText(pageStr);
    }

    @Override
    public boolean onRoomStatusChange(boolean connected) {
        if (super.onRoomStatusChange(connected)) {
            if (connected) {
                subscribe();
            }
        }
        return true;
    }

    @Override
    public void bringToForeground() {
        super.bringToForeground();
        ViewGroup parentViewGroup = getParentViewGroup();
        if (parentViewGroup == null) {
            return;
        }
        if (iRouter == null) {
            return;
        }
        PPTTabLayer pptTabLayer = iRouter.getValueByKey(EventKey.PPTTabLayer, PPTTabLayer.class);
        if (pptTabLayer != null && parentViewGroup.indexOfChild(pptTabLayer) != -1) {
            pptTabLayer.bringToFront();
        }
        iRouter.getSubjectByKey(EventKey.PPTWindowBringToFrontLocal).onNext(getId());
    }

    public String getDocName() {
        return docName;
    }

    @Override
    public String getId() {
        return docId;
    }

    public PPTView getPPTView() {
        return pptView;
    }

    /**
     * Removes every "_preview" occurrence; for example, "123_preview" becomes "123".
     */
    public String getRealDocId() {
        return docId.replace("_preview", "");
    }

    /**
     * Returns 0 when the stripped id is not numeric. For example, "abc" prints a stack trace and
     * yields 0.
     */
    public long getRealDocIdWithNum() {
        long realDocId = 0;
        try {
            realDocId = Long.parseLong(getRealDocId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return realDocId;
    }

    @Override
    protected void initDrawableIds() {
        maxDrawableId = R.drawable.ic_title_max_in_sync_layer;
        maxResetDrawableId = R.drawable.ic_title_max_reset_to_sync_layer;
        fullDrawableId = R.drawable.ic_title_full_to_full_layer;
        fullResetDrawableId = R.drawable.ic_title_full_reset_to_sync_layer;
    }

    /**
     * Only teacher or assistant can lose the title bar; for students this does nothing.
     */
    public void hideTitle() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlTitleContainer.setVisibility(View.GONE);
        }
    }

    public void hideTitleFooter() {
        // Same role rule as hideTitle, applied to title and footer together.
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlTitleContainer.setVisibility(View.GONE);
            rlFooterContainer.setVisibility(View.GONE);
        }
    }

    public boolean isCacheStateFull() {
        return isCacheStateFull;
    }

    public boolean isCacheStateMax() {
        return isCacheStateMax;
    }

    @Override
    public boolean isMaxInFull() {
        // Also requires this window to be the one stored under FullScreenPPTWindow. A window still
        // flagged full by the superclass but displaced by another reports false.
        return super.isMaxInFull() && checkTopPPTWindow(EventKey.FullScreenPPTWindow);
    }

    @Override
    public boolean isMaxInSync() {
        // Same as isMaxInFull, checked against the MaxScreenPPTWindow key.
        return super.isMaxInSync() && checkTopPPTWindow(EventKey.MaxScreenPPTWindow);
    }

    public boolean isPreviewPPT() {
        return docId.contains("_preview");
    }

    /**
     * Records whether the change came from a received signal, then runs the overridden maxInFull.
     * It hides the bound view's shadow, and for non-teacher users it hides the full-screen button.
     */
    public void maxInFull(boolean isReceive) {
        this.setReceiveOrder(isReceive);
        maxInFull();

        if (boundView != null && boundView.getShadowView() != null) {
            boundView.getShadowView().setVisibility(View.GONE);
        }
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike maxInFull(), this always runs super.maxInFull and sets the cache flags directly. It
     * clears MaxScreenPPTWindow but does not store itself under FullScreenPPTWindow.
     */
    public void maxInFullCache(boolean isReceive) {
        this.setReceiveOrder(isReceive);
        iRouter.setObjectByKey(EventKey.MaxScreenPPTWindow, null);
        isCacheStateFull = true;
        isCacheStateMax = false;

        super.maxInFull();
        setCanScale(false);
        if (boundView != null && boundView.getShadowView() != null) {
            boundView.getShadowView().setVisibility(View.GONE);
        }
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    /**
     * The overridden maxInSync returns without change while another window holds full screen. Even
     * then, the shadow and button changes below still run.
     */
    public void maxInSync(boolean isReceive) {
        this.setReceiveOrder(isReceive);

        maxInSync();
        if (boundView != null && boundView.getShadowView() != null) {
            boundView.getShadowView().setVisibility(View.GONE);
        }
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    /**
     * Forces super.maxInSync regardless of router keys and does not claim MaxScreenPPTWindow;
     * isCacheStateFull is left as it was.
     */
    public void maxInSyncCache(boolean isReceive) {
        this.isCacheStateMax = true;
        this.setReceiveOrder(isReceive);
        super.maxInSync();
        setCanScale(false);
        if (boundView != null && boundView.getShadowView() != null) {
            boundView.getShadowView().setVisibility(View.GONE);
        }
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateContentView(Context context) {
        pptView = new PPTView(context);
        pptView.setPPTBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color));
        pptView.hidePageView();
        pptView.setShowPaintOwnerEnable(true);

        pptView.setOnViewTapListener((view, x, y) -> {
            if (iRouter != null) {
                // Any tap on the slide publishes BgSingleTapConfirmed, provided the router exists.
                iRouter.getSubjectByKey(EventKey.BgSingleTapConfirmed).onNext(true);
            }
        });
        pptView.setPPTStatusListener(new PPTView.PPTStatusListener() {
            @Override
            public void onH5PageCountChange(String docId, int pages) {
                // The flag is set before updatePageInfo, so the H5 page label becomes visible from
                // this call on.
                hasPageCountChangeCallback = true;
                updatePageInfo(currentPage, pages);
            }

            @Override
            public void onPPTViewAttached() {

                // Copies every current ShapePaint setting into the newly attached view, because
                // the listener callbacks only carry later changes. Students lose fling, and their
                // touch follows drawing authority. Page-turn authority is applied last.
                pptView.setCustomShapeStrokeWidth(shapePaint.getCustomStrokeWidth());
                pptView.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
                pptView.setPaintColor(shapePaint.getShapeColor());
                pptView.setPaintTextSize(shapePaint.getTextSize());
                pptView.setShapeType(shapePaint.getShapeType());
                pptView.setPPTEditMode(shapePaint.getPPtEditMode());
                if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                    pptView.setFlingEnable(false);
                    pptView.changeTouchAble(InteractiveUtils.hasDrawingAuth(iRouter.getLiveRoom(), iRouter.getLiveRoom().getCurrentUser()));
                }
                setPPTAuthView(iRouter.getLiveRoom().getDocListVM().hasPPTAuth());
            }

            @Override
            public void onPageChange(LPAnimPPTPageChangeEndModel model, String docId) {
                // Stored so a later H5 page-count callback can redraw the label with the current
                // page.
                currentPage = model.page;
                updatePageInfo(currentPage, pptView.getTotalPageNumber());
            }
        });
        pptView.setOnDoubleTapListener(new OnDoubleTapListener() {
            @Override
            public void onDoubleTapConfirmed() {
            }

            @Override
            public void onDoubleTapOnShape(Shape shape) {
                // The shape is cast to TextShape, and its text is published on EditTextShape for
                // editing.
                iRouter.getSubjectByKey(EventKey.EditTextShape).onNext(((TextShape) shape).getText());
            }
        });

        pptView.setPPTErrorListener(new PPTView.OnPPTErrorListener() {
            @Override
            public void onAnimPPTLoadStart() {

            }

            @Override
            public void onAnimPPTLoadError(int errCode, String errMsg) {
                // Only error code -10086 opens a dialog; other codes are ignored. The dialog is
                // built once and reused. Skip disables animated PPT, and reload retries it.
                if (errCode == -10086) {
                    if (pptErrorDialog == null) {
                        pptErrorDialog = new CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue);
                        pptErrorDialog.setMainDisplayText(errMsg + "\n" + getString(R.string.anim_ppt_error_suggestion_over_time))
                                .setNegative(getString(R.string.anim_ppt_error_skip_anim), (dialogInterface, i) -> {
                                    if (pptView != null) {
                                        pptView.setAnimPPTEnable(false);
                                    }
                                    dialogInterface.dismiss();
                                }).setPositive(getString(R.string.anim_ppt_error_reload), (dialogInterface, i) -> {
                                    if (pptView != null) {
                                        pptView.reloadAnimPPT();
                                    }
                                    dialogInterface.dismiss();
                                });
                    }
                    pptErrorDialog.show();
                }
            }

            @Override
            public void onAnimPPTLoadFinish() {
                // A successful load closes the error dialog if it is still open.
                if (pptErrorDialog != null && pptErrorDialog.isShowing()) {
                    pptErrorDialog.dismiss();
                }
            }
        });
        pptView.setOnShapeSelectedListener(selected -> iRouter.getSubjectByKey(EventKey.Action2ShapeSelected).onNext(selected));
        rlContentContainer.addView(pptView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentOuterContainer.getLayoutParams();
        params.removeRule(RelativeLayout.ABOVE);
        params.removeRule(RelativeLayout.BELOW);
    }

    @Override
    protected void onCreateFooterView(Context context) {
        // Inflated into rlFooterContainer. The fields assigned here are used by initPPTDoc and
        // initRemarks, so they exist before the constructor body runs.
        View footView = LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_footer, rlFooterContainer);

        pptPage = (TextView) footView.findViewById(R.id.window_center_pageNumber);
        ivPrevPage = (ImageView) footView.findViewById(R.id.window_titled_prev_page);
        ivNextPage = (ImageView) footView.findViewById(R.id.window_titled_next_page);
        mWindowPptRemarks = (ImageView) footView.findViewById(R.id.window_ppt_remarks);
        tvPreview = (TextView) footView.findViewById(R.id.window_ppt_preview);
        mPlayMode = footView.findViewById(R.id.window_h5_play_mode);
    }

    @Override
    protected void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_top, rlTitleContainer);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so ShapePaint callbacks stop before pptView is destroyed and set to
        // null.
        if (shapePaint != null) {
            shapePaint.unregisterShapePaintListener(this);
        }
        if (pptView != null) {
            pptView.destroy();
        }
        pptView = null;
        LPRxUtils.dispose(disposableOfDocAllRes);
        super.onDestroy();
    }

    @Override
    public void onSendDrawTextConfirmed(String text, String extra) {
        pptView.sendDrawTextConfirmed(text, extra);
    }

    @Override
    public void onShapeColorChange(int color) {
        pptView.setPaintColor(color);
    }

    @Override
    public void onShapeCustomStrokeWidthChange(float width) {
        pptView.setCustomShapeStrokeWidth(width);
    }

    @Override
    public void onShapeDoodleStrokeWidthChange(float width) {
        pptView.setShapeStrokeWidth(width);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode editMode) {
        // Dragging and scaling are allowed only in Normal mode; PPTTouchMode alone sets
        // force-not-consume on the drag layer.
        dragScaleRelativeLayout.setCanScaleOrDrag(editMode == LPConstants.PPTEditMode.Normal);
        dragScaleRelativeLayout.setForceNotConsume(editMode == LPConstants.PPTEditMode.PPTTouchMode);
        pptView.setPPTEditMode(editMode);
    }

    @Override
    public void onShapeTextSizeChange(int textSize) {
        pptView.setPaintTextSize(textSize);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType shapeType) {
        pptView.setShapeType(shapeType);
    }

    /**
     * Restores the bound view's shadow. For non-admins, both max buttons are hidden after the
     * reset.
     */
    public void resetInFull(boolean isReceive) {
        this.setReceiveOrder(isReceive);

        resetInFull();
        if (boundView != null && boundView.getShadowView() != null) {
            boundView.getShadowView().setVisibility(View.VISIBLE);
        }
        if (!isAdmin()) {
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    public void resetInSync(boolean isReceive) {
        this.setReceiveOrder(isReceive);

        resetInSync();
        if (boundView != null && boundView.getShadowView() != null) {
            boundView.getShadowView().setVisibility(View.VISIBLE);
        }
        if (!isAdmin()) {
            ivMaxSync.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    /**
     * Arrows show when the user has PPT authority or the window is a preview, unless the H5 page
     * count is still unknown. For non-teacher users, H5 arrows are also hidden when the partner
     * config disables H5 page-down. Example: a student with authority on an H5 doc and page-down
     * disabled loses the arrows, yet setAnimPPTAuth still gets true.
     */
    public void setPPTAuthView(boolean hasAuth) {
        boolean isAdmin = hasAuth || docId.contains("_preview");
        if (isAdmin && !shouldHidePageView) {
            ivPrevPage.setVisibility(View.VISIBLE);
            ivNextPage.setVisibility(View.VISIBLE);
        } else {
            ivPrevPage.setVisibility(View.GONE);
            ivNextPage.setVisibility(View.GONE);
        }
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()
                && !iRouter.getLiveRoom().getPartnerConfig().enableH5PPTPageDown) {
            if (pptView.isH5PPT(getRealDocId())) {
                ivPrevPage.setVisibility(View.GONE);
                ivNextPage.setVisibility(View.GONE);
            }
        }

        pptView.setAnimPPTAuth(isAdmin);
    }

    @Override
    public void setWindowLayoutParams(ViewGroup.LayoutParams params) {
        super.setWindowLayoutParams(params);
        // Besides applying the params, keeps them as layoutParamsSmall.
        this.layoutParamsSmall = params;
    }

    /**
     * Covers the content with a centred placeholder image; -1 by -1 means MATCH_PARENT. The image
     * is removed after 500 ms.
     */
    public void showRefreshLoading() {
        ImageView view = new ImageView(context);
        view.setImageResource(com.baijiayun.livecore.R.drawable.live_bg_ppt_place_holder);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color));
        rlContentContainer.addView(view, -1, -1);
        rlContentContainer.postDelayed(() -> {
            rlContentContainer.removeView(view);
        }, 500);
    }

    public void showTitle() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showTitleFooter() {
        if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
            rlTitleContainer.setVisibility(View.VISIBLE);
            rlFooterContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on the currently max or full window with the tab being opened. The target is given
     * the same state without requesting it, while this window keeps its cache flag. In the full
     * branch, a plain "normal" update follows the "full" one. Both branches run if both flags are
     * set.
     */
    public void switchTab(PPTWindow pptWindow) {
        if (pptWindow == this) { // same tab not to handle
            return;
        }
        isReceiveOrder = false; // not to request change, should receive signal first
        if (isMaxInSync) { // switch max -> tab
            sendCompatSignal(false, true);

            pptWindow.maxInSync(false);

            isCacheStateMax = true;
        }
        if (isMaxInFull) { // switch full -> tab
            sendCompatSignal(true, true);

            pptWindow.maxInFull(false);

            sendCompatSignal(false, false);

            isCacheStateFull = true;
        }
    }

    @Override
    public void maxInFull() {
        // 互斥最大化全屏
        iRouter.setObjectByKey(EventKey.FullScreenPPTWindow, this);
        iRouter.setObjectByKey(EventKey.MaxScreenPPTWindow, null);

        if (isCacheStateFull) {
            this.dragScaleRelativeLayout.bringToFront();
            iRouter.getSubjectByKey(EventKey.SetFullScreenWindowOn).onNext(this);
        } else { // very first
            super.maxInFull();
            setCanScale(false);

            isCacheStateFull = true;
            isCacheStateMax = false;
        }
    }

    @Override
    public void maxInSync() {
        if (checkNotTopPPTWindow(EventKey.FullScreenPPTWindow)) {
            return;
        }
        // 互斥最大化全屏
        iRouter.setObjectByKey(EventKey.MaxScreenPPTWindow, this);

        if (isCacheStateMax) {
            this.dragScaleRelativeLayout.bringToFront();
            iRouter.getSubjectByKey(EventKey.SetMaximumWindowOn).onNext(this);
        } else { // very first
            super.maxInSync();
            setCanScale(false);

            isCacheStateMax = true;
        }
    }

    @Override
    public void resetInFull() {

        // If this window is still flagged full but another holds the key, only the cache flag is
        // kept and nothing is reset. The key is released only when this window owns it.
        if (isMaxInFull && checkNotTopPPTWindow(EventKey.FullScreenPPTWindow)) {
            isCacheStateFull = true;
            return;
        }
        isCacheStateFull = false;

        if (checkTopPPTWindow(EventKey.FullScreenPPTWindow)) {
            iRouter.setObjectByKey(EventKey.FullScreenPPTWindow, null);
        }

        super.resetInFull();
        setCanScale(true);
    }

    @Override
    public void resetInSync() {
        // Same early exit as resetInFull for the max slot. Past it, MaxScreenPPTWindow is cleared
        // without checking the owner.
        if (isMaxInSync && checkNotTopPPTWindow(EventKey.MaxScreenPPTWindow)) {
            isCacheStateMax = true;
            return;
        }
        isCacheStateMax = false;
        iRouter.setObjectByKey(EventKey.MaxScreenPPTWindow, null);

        super.resetInSync();
        setCanScale(true);
    }

    /**
     * Router event payload. The one-argument form carries a close request, the boolean form tags
     * an H5 document, and the four-argument form carries a reposition action with two sizes or
     * margins.
     */
    public static class Tuple {
        public String docId, action;
        public boolean isH5PPT;
        public int width;
        public int height;

        public Tuple(String docId) {
            this.docId = docId;
        }

        public Tuple(String docId, boolean isH5PPT) {
            this.docId = docId;
            this.isH5PPT = isH5PPT;
        }

        public Tuple(String action, String docId, int width, int height) {
            this.action = action;
            this.docId = docId;
            this.width = width;
            this.height = height;
        }
    }
}
