/*
 * Feeds document pages into a ViewPager, one WhiteboardView per page, or a single placeholder
 * image when the list is empty. Each page view gets the adapter's stored drawing settings when it
 * is created, and is registered with the PPTView's ShapeDispatcher so later setter calls reach
 * pages already on screen. Page images load through Glide: first a size-limited URL, then a larger
 * one on the first zoom, and on failure a retry through each backup host in turn. Destroyed pages
 * are kept in a queue and reused by instantiateItem. After destroy(), setData and the Glide
 * listener do nothing.
 */
package com.baijiayun.livecore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnScaleChangedListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;
import com.baijiayun.livecore.ppt.whiteboard.ShapeDispatcher;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPBJUrl;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PPTPagerAdapter extends PagerAdapter {
    /**
     * Edge length passed to the image resize URL for the normal-sized page image.
     */
    private static final int pptSize = LPConstants.STATIC_PPT_SIZE;
    /**
     * Target size for the zoomed image: 1.5 times pptSize, capped at 4096. For example, a pptSize
     * of 2048 gives 3072, and 3000 would give 4500, which the cap turns into 4096.
     */
    static final int maxPicSize = 1.5 * pptSize < 4096 ? (int) (1.5 * pptSize) : 4096;
    List<LPDocListViewModel.DocModel> docList;
    LayerDrawable skinDrawable;
    /**
     * Only URLs whose host equals this value get their host swapped for a backup host in
     * resolveBackupUrl.
     */
    private String defaultPicHost;
    private boolean
            touchAble = true,
            flipEnable = true,
            mZoomEnable = true,
            isPreviewDoc = false,
            isDoubleTapScaleEnable = true;
    private LPConstants.LPPPTShowWay pptShowWay;
    /**
     * Page views removed by destroyItem, with their bitmap cleared, waiting for instantiateItem to
     * take them from the front before it builds a new one.
     */
    private LinkedList<WhiteboardView> trash;
    List<String> backupPicHosts;
    /**
     * Set from outside through setCurrentIndex and read only by getItemPosition.
     */
    private int currentIndex;
    private float
            shapeStrokeWidth = 4f,
            customShapeStrokeWidth = 2f;
    private int paintColor = Color.parseColor("#FF1795FF");
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;
    @Nullable
    private LPConstants.ShapeType shapeType = null;

    private PPTView pptView;
    private ShapeDispatcher shapeDispatcher;
    private ShapeVM shapeVM;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;

    @Nullable
    private Whiteboard.OnShapeSelectedListener onShapeSelectedListener;

    /**
     * Atomic because it is read from Glide callbacks as well as from the adapter's own methods.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Page animation is turned off on the shared dispatcher up front. The dispatcher and shape
     * view model are taken from the PPTView once and kept for the adapter's whole life.
     */
    public PPTPagerAdapter(PPTView pptView) {
        this.pptView = pptView;
        docList = new ArrayList<>();
        shapeDispatcher = pptView.getShapeDispatcher();
        shapeDispatcher.setAnimPPTEnabled(false);
        shapeVM = pptView.getShapeVM();
        trash = new LinkedList<>();
    }

    /**
     * Marks the adapter dead so setData and both glideListener callbacks return early. It also
     * drops the listeners and the shape view model, so requestPageShapes stops asking for shapes.
     * Whiteboards already registered with the dispatcher are not removed here.
     */
    public void destroy() {
        destroyed.set(true);
        shapeVM = null;
        onViewTapListener = null;
        onDoubleTapListener = null;
        trash.clear();
        onShapeSelectedListener = null;
        if (skinDrawable != null) {
            skinDrawable = null;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

        // The empty-list placeholder is a plain ImageView, so it is only removed from the
        // container and never recycled.
        if (object instanceof Whiteboard) {
            shapeDispatcher.removeWhiteboard((Whiteboard) object);
            ((Whiteboard) object).destroy();

            /* 当前被销毁的View 放到缓存队列，在instantiateItem中优先get出来用 */
            ((WhiteboardView) object).setImageBitmap(null);
            // A reused view keeps its fields, such as backupPicHostIndex and isLoadLargePic.
            // instantiateItem overwrites the settings it sets explicitly.
            trash.add(((WhiteboardView) object));
        }
    }

    void forceTouchEnd() {
        shapeDispatcher.forceTouchEnd();
    }

    @Override
    public int getCount() {
        // An empty list still reports one page, so the pager shows the placeholder built in
        // instantiateItem.
        return docList.size() == 0 ? 1 : docList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof WhiteboardView) {
            WhiteboardView iv = (WhiteboardView) object;
            if ((((Integer) (iv.getTag())).intValue() < currentIndex - 1) &&
                    (((Integer) (iv.getTag())).intValue() > currentIndex - 1)) {
                return super.getItemPosition(object);
            }
        }
        return POSITION_NONE;
    }

    ShapeVM getShapeVM() {
        return shapeVM;
    }

    /*
     * trash缓存已经被destroy的Whiteboard View，在用户滑动再次需要view时，先从这里获取，如果没有才新建
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Placeholder page for the empty list. It is added at full size (-1 is MATCH_PARENT) and
        // is never registered with the dispatcher.
        if (docList.size() == 0) {
            ImageView iv = new ImageView(container.getContext());
            iv.setImageResource(R.drawable.live_bg_ppt_place_holder);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setBackgroundColor(pptView.getPPTBgColor());
            container.addView(iv, -1, -1);
            return iv;
        }
        WhiteboardView whiteboardView;
        // A recycled view restarts its shape cursor timer; a new view is built from scratch.
        if (trash.size() > 0) {
            whiteboardView = trash.removeFirst();
            whiteboardView.startShapeCursorTimer();
        } else {
            whiteboardView = new WhiteboardView(container.getContext());
        }

        // The tag holds the adapter position and is read back as an Integer in getItemPosition.
        // Every setting below comes from the adapter's fields, so pages built later pick up the
        // latest setter values.
        whiteboardView.setTag(position);
        whiteboardView.setIdentity(docList.get(position).docId, docList.get(position).index, docList.get(position).pageId);
        whiteboardView.setPreviewDoc(isPreviewDoc);
        whiteboardView.setShapeSendListener(pptView);
        whiteboardView.setCurrentIndex(position);
        whiteboardView.setPPTAuth(pptView.getPPTAuth());
        whiteboardView.setOnPageSelectedListener(pptView);
        whiteboardView.setFlipEnable(flipEnable);
        whiteboardView.setPPTShowWay(pptShowWay);
        whiteboardView.setOnViewTapListener(onViewTapListener);
        whiteboardView.setOnDoubleTapListener(onDoubleTapListener);
        whiteboardView.setTouchAble(touchAble);
        whiteboardView.setDoubleTapScaleEnable(isDoubleTapScaleEnable);
        whiteboardView.setOnWindowSizeListener(pptView);
        whiteboardView.setBackgroundColor(pptView.getPPTBgColor());
        whiteboardView.drawLoading(true);
        whiteboardView.setShapeColor(paintColor);
        whiteboardView.setZoomable(mZoomEnable);
        whiteboardView.setShapeStrokeWidth(shapeStrokeWidth);
        whiteboardView.setCustomShapeType(shapeType);
        whiteboardView.setPPTEditMode(pptEditMode);
        whiteboardView.setCustomShapeStrokeWidth(customShapeStrokeWidth);
        whiteboardView.setOnShapeSelectedListener(onShapeSelectedListener);
        whiteboardView.setTag(position);

        // The same view under a second name, used inside the anonymous listeners and targets
        // below.
        WhiteboardView whiteboard = whiteboardView;

        // Reloaded for every page, replacing the shared skinDrawable field. Whiteboard pages built
        // afterwards layer the newest instance.
        loadSkinDrawable(container.getContext());

        // With original definition the raw document URL is used. Otherwise the image service is
        // asked to fit the image within pptSize by pptSize ("m_lfit").
        String url;
        if (pptView.getLiveRoom().isPPTDefinitionOriginal()) {
            url = docList.get(position).url;
        } else {
            url = AliCloudImageUtil.getScaledUrl(docList.get(position).url, "m_lfit", pptSize, pptSize);
        }

        /* 缩放时加载更大尺寸的图片，失败重试时仍使用原尺寸的url */
        if (!pptView.getLiveRoom().isPPTDefinitionOriginal()) {
            // Listener set only when the page is not at original definition. The first scale
            // change starts a load of the maxPicSize version of the same page.
            whiteboardView.setOnScaleChangedListener(new OnScaleChangedListener() {
                @Override
                public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    // isLoadLargePic is set right after the request starts, so later scale changes
                    // on this view start no further loads, even if this one fails or the context
                    // was not alive.
                    if (!whiteboard.isLoadLargePic) {
                        String scaledUrl = AliCloudImageUtil.getScaledUrl(
                                docList.get(position).url,
                                "m_lfit",
                                maxPicSize, maxPicSize);
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Same steps as the base target below. Existing shapes are
                                // cleared, the page size is reset to the new bitmap's size, and
                                // the page's shapes are requested again so they line up with the
                                // larger image.
                                whiteboard.onShapeClear();
                                whiteboard.setCurrentWidth(resource.getWidth());
                                whiteboard.setCurrentHeight(resource.getHeight());
                                requestPageShapes(position);
                                whiteboard.resetDisplayRec(resource.getWidth(), resource.getHeight());
                                // The scale is read before the image is replaced and reapplied
                                // afterwards at the gesture's focus point. An
                                // IllegalArgumentException from setScale is ignored, leaving the
                                // view at whatever scale the swap produced.
                                float scale = whiteboard.getScale();
                                if (TextUtils.equals("0", docList.get(position).docId)) {
                                    BitmapDrawable pictureDrawable = new BitmapDrawable(container.getResources(), resource);
                                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{skinDrawable, pictureDrawable});
                                    whiteboard.setImageDrawable(layerDrawable);
                                } else {
                                    whiteboard.setImageBitmap(resource);
                                }
                                try {
                                    whiteboard.setScale(scale, focusX, focusY, false);
                                } catch (IllegalArgumentException ignored) {
                                }
                            }

                            private int retryCount;

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // The retry is posted to the view's thread. Each failed retry
                                // calls onLoadFailed again, which schedules another attempt on the
                                // next host until every backup host has been tried once.
                                if (backupPicHosts != null && retryCount++ < backupPicHosts.size()) {
                                    whiteboard.post(() -> retryLoad(whiteboard, container, url, this));
                                }
                            }

                            private void retryLoad(WhiteboardView whiteboardView, final ViewGroup container, String url, Target<Bitmap> target) {
                                if (backupPicHosts != null && backupPicHosts.size() != 0) {
                                    // Advances the host index cyclically. With two backup hosts,
                                    // an index of -1 becomes 0, then 1, then 0. With no backup
                                    // hosts the index is left alone and the URL is reused
                                    // unchanged.
                                    whiteboardView.backupPicHostIndex = (whiteboardView.backupPicHostIndex + 1) % backupPicHosts.size();
                                }

                                if (isContextAlive(container.getContext())) {
                                    Glide.with(container.getContext())
                                            .asBitmap()
                                            .load(resolveBackupUrl(url, whiteboardView.backupPicHostIndex))
                                            .listener(glideListener)
                                            .into(target);
                                }
                            }
                        };

                        whiteboard.setTarget(target);
                        if (isContextAlive(container.getContext())) {
                            Glide.with(container.getContext())
                                    .asBitmap()
                                    .load(resolveBackupUrl(scaledUrl, whiteboard.backupPicHostIndex))
                                    .listener(glideListener)
                                    .into(target);
                        }
                        // Set whether or not the request was issued.
                        whiteboard.isLoadLargePic = true;
                    }
                }
            });
        }

        // Base image target for the page. Its retry state (retryCount) lives in this instance, so
        // each page counts its own failures.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                whiteboard.onShapeClear();
                whiteboard.setCurrentWidth(resource.getWidth());
                whiteboard.setCurrentHeight(resource.getHeight());
                requestPageShapes(position);
                whiteboard.resetDisplayRec(resource.getWidth(), resource.getHeight());

                // A docId of "0" gets the tinted skin drawable under the page bitmap in a
                // LayerDrawable. Other documents show the bitmap alone.
                if (TextUtils.equals("0", docList.get(position).docId)) {
                    BitmapDrawable pictureDrawable = new BitmapDrawable(container.getResources(), resource);
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{skinDrawable, pictureDrawable});
                    whiteboard.setImageDrawable(layerDrawable);
                } else {
                    whiteboard.setImageBitmap(resource);
                }
            }

            private int retryCount;

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Unlike the zoom target, this one first lets SimpleTarget handle the failure,
                // then posts a retry while retryCount is below the number of backup hosts. With
                // two hosts there are at most two retries.
                if (backupPicHosts != null && retryCount++ < backupPicHosts.size()) {
                    whiteboard.post(() -> retryLoad(whiteboard, container, url, this));
                }
            }

            private void retryLoad(WhiteboardView whiteboardView, final ViewGroup container, String url, Target<Bitmap> target) {
                if (backupPicHosts != null && backupPicHosts.size() != 0) {
                    // Same cyclic host stepping as the zoom target's retry. The index is stored on
                    // the view, so the zoom load and any later retry start from the host that was
                    // last tried.
                    whiteboardView.backupPicHostIndex = (whiteboardView.backupPicHostIndex + 1) % backupPicHosts.size();
                }

                if (isContextAlive(container.getContext())) {
                    Glide.with(container.getContext())
                            .asBitmap()
                            .load(resolveBackupUrl(url, whiteboardView.backupPicHostIndex))
                            .listener(glideListener)
                            .into(target);
                }
            }
        };
        whiteboard.setTarget(target);
        // Glide is only called when the container's context is not a finishing or destroyed
        // Activity. Otherwise the page stays registered but never gets an image.
        if (isContextAlive(container.getContext())) {
            Glide.with(container.getContext())
                    .asBitmap()
                    .load(resolveBackupUrl(url, whiteboardView.backupPicHostIndex))
                    .listener(glideListener)
                    .into(target);
        }

        // Registering the page lets setter calls on the adapter reach it; destroyItem unregisters
        // it.
        shapeDispatcher.addWhiteboard(whiteboard);

        container.addView(whiteboardView, -1, -1);
        return whiteboardView;
    }

    void invalidateCurrentPage() {
        shapeDispatcher.invalidateCurrentPage();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public void setDefaultPicHost(String defaultPicHost) {
        this.defaultPicHost = defaultPicHost;
    }

    public void sendDrawTextConfirmed(String key, String url) {
        shapeDispatcher.sendDrawTextConfirmed(key, url);
    }

    public void setCustomShapeStrokeWidth(float strokeWith) {
        customShapeStrokeWidth = strokeWith;
        shapeDispatcher.setCustomShapeStrokeWidth(strokeWith);
    }

    public void setCustomShapeType(LPConstants.ShapeType shapeType) {
        // A null type is ignored and leaves the mode unchanged. A non-null type also switches the
        // stored edit mode to ShapeMode, which new pages then receive.
        if (shapeType == null) {
            return;
        }
        this.shapeType = shapeType;
        this.pptEditMode = LPConstants.PPTEditMode.ShapeMode;
        shapeDispatcher.setCustomShapeType(shapeType);
    }

    void setDoubleTapScaleEnable(boolean enable) {
        isDoubleTapScaleEnable = enable;
        shapeDispatcher.setDoubleTapScaleEnable(enable);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        shapeDispatcher.setOnDoubleTapListener(onDoubleTapListener);
    }

    /**
     * Stored only, not passed to the dispatcher, so it reaches only pages instantiated after this
     * call.
     */
    public void setOnShapeSelectedListener(@Nullable Whiteboard.OnShapeSelectedListener onShapeSelectedListener) {
        this.onShapeSelectedListener = onShapeSelectedListener;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        shapeDispatcher.setOnViewTapListener(onViewTapListener);
    }

    public void setPPTAuth(boolean hasAuth) {
        shapeDispatcher.setPPTAuth(hasAuth);
    }

    public void setPPTEditMode(LPConstants.PPTEditMode pptEditMode) {
        this.pptEditMode = pptEditMode;
        shapeDispatcher.setPPTEditMode(pptEditMode);
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        shapeDispatcher.setPaintColor(paintColor);
    }

    public void setPaintTextSize(int textSize) {
        shapeDispatcher.setPaintTextSize(textSize);
    }

    /**
     * Stored only; pages already created keep their previous preview flag until they are rebuilt.
     */
    public void setPreviewDoc(boolean previewDoc) {
        this.isPreviewDoc = previewDoc;
    }

    public void setShapeStrokeWidth(float strokeWidth) {
        shapeStrokeWidth = strokeWidth;
        shapeDispatcher.setShapeStrokeWidth(strokeWidth);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
        shapeDispatcher.setTouchAble(touchAble);
    }

    void setZoomable(boolean zoomable) {
        mZoomEnable = zoomable;
        shapeDispatcher.setZoomable(mZoomEnable);
    }

    private void loadSkinDrawable(Context context) {
        // Any exception, such as a missing custom colour or one that does not parse, is swallowed
        // and leaves the skin untinted. Tinting is applied only on Lollipop and later.
        skinDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.livecore_whiteboard_skin);
        try {
            int backgroundColor = Color.parseColor(pptView.getLiveRoom().getCustomColor().blackboardColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                skinDrawable.setTint(backgroundColor);
            }
        } catch (Exception e) {
        }
    }

    public void setData(List<LPDocListViewModel.DocModel> datas) {
        // A call after destroy() is logged and ignored, so the list and trash stay as they were.
        if (destroyed.get()) {
            AliYunLogHelper.getInstance().addErrorLog("ppt的Adapter已经销毁还调用了setData");
            return;
        }

        /* 更新整体页面之前，先将无用缓存清除 */
        trash.clear();
        // The caller's list is kept by reference, not copied. notifyDataSetChanged then makes the
        // pager query getItemPosition for every live page.
        docList = datas;
        // 动态更新ppt列表
        notifyDataSetChanged();
    }

    void requestPageShapes(int current) {
        // Positions outside the list, and null entries, are ignored. The request is also skipped
        // once destroy() has cleared shapeVM.
        if (current >= docList.size() || current < 0) {
            return;
        }

        if (docList.get(current) == null) {
            return;
        }
        if (shapeVM != null) {
            // A docId of "0" requests shapes by pageId; other documents request them by page
            // index.
            if ("0".equals(docList.get(current).docId)) {
                shapeVM.requestPageAllShape(docList.get(current).docId, docList.get(current).pageId);
            } else {
                shapeVM.requestPageAllShape(docList.get(current).docId, docList.get(current).index);
            }
        }
    }

    public void setFlipEnable(boolean flipEnable) {
        this.flipEnable = flipEnable;
        shapeDispatcher.changePPTFlipEnable(flipEnable);
    }

    void sendDrawTextConfirmed(String s) {
        shapeDispatcher.sendDrawTextConfirmed("",s);
    }


    void setPPTShowWay(LPConstants.LPPPTShowWay PPTShowWay) {
        pptShowWay = PPTShowWay;
        shapeDispatcher.setPPTShowWay(PPTShowWay);
    }

    boolean isContextAlive(Context context) {
        // Guards Glide.with, which rejects a destroyed Activity. A null context counts as not
        // alive; any non-Activity context counts as alive.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    void eraseAndSyncShapes(String docId, int pageIndex) {
        // The dispatcher erases the shapes on that page and returns ids as a single string. Only a
        // non-empty result is passed on to the shape view model for the same document and page.
        String failedShapeIds = shapeDispatcher.eraseShapes(docId, pageIndex);
        if (TextUtils.isEmpty(failedShapeIds)) {
            return;
        }

        shapeVM.eraseShapes(docId, pageIndex, failedShapeIds);
    }

    void refreshEditMode(boolean touchAble) {
        shapeDispatcher.setPPTEditMode(pptEditMode);
    }

    /**
     * 通过baseUrl组合好原始的url 与 备用域名 得到新的url
     *
     * @param hostIndex 下标为-1时，表示使用默认的域名，其他使用域名列表 {@link PPTPagerAdapter#backupPicHosts}
     */
    final String resolveBackupUrl(String baseUrl, int hostIndex) {
        // -1 selects the default host, so the URL is returned untouched.
        if (hostIndex == -1) {
            return baseUrl;
        }
        String url;
        // An empty host list, or an index past its end, also falls back to the base URL.
        if (backupPicHosts == null || backupPicHosts.size() == 0) {
            url = baseUrl;
        } else if (hostIndex >= backupPicHosts.size()) {
            url = baseUrl;
        } else {
            LPBJUrl bjUrl = LPBJUrl.parse(baseUrl);
            // The host is swapped only when the URL's host equals defaultPicHost. URLs on any
            // other host are left as they are.
            if (TextUtils.isEmpty(defaultPicHost) || !defaultPicHost.equals(bjUrl.getHost())) {
                url = baseUrl;
            } else {
                url = baseUrl.replaceFirst(bjUrl.getHost(), backupPicHosts.get(hostIndex));
            }
        }
        return url;
    }

    public void setBackupPicHosts(List<String> backupPicHosts) {
        this.backupPicHosts = backupPicHosts;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * One listener shared by every page request. It only records and logs outcomes; the per-page
     * targets do the image work and the retries.
     */
    RequestListener<Bitmap> glideListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            if (e != null) {
                LPLogger.d("bjy", "glide onLoadFailed url=" + model.toString() + " exception=" + e.getMessage());
                e.printStackTrace();
            }
            // After destroy() nothing is recorded, though the exception above has already been
            // logged.
            if (destroyed.get()) {
                return false;
            }
            if (pptView != null && pptView.getDocListVM() != null) {
                pptView.getDocListVM().addPPTLoadFailedRecord(model.toString());
            }

            // 记录阿里日志
            AliYunLogHelper.getInstance().addErrorLog("glide onLoadFailed url=" + model.toString() + ", exception=" + (e == null ? "" : e.getMessage()));
            // Returning false lets Glide still call the target's onLoadFailed, which is what
            // drives the backup-host retries.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // On success after destroy() nothing is logged; returning false still lets the target
            // receive the bitmap. Otherwise the URL that loaded is logged and recorded in the doc
            // list view model with a "pptView:" prefix.
            if (destroyed.get()) {
                return false;
            }
            AliYunLogHelper.getInstance().addDebugLog("glide onResourceReady dataSource=" + dataSource + " url=" + model.toString());
            if (pptView != null && pptView.getDocListVM() != null) {
                pptView.getDocListVM().setCurrentCNDUrl("pptView:" + model.toString());
            }
            return false;
        }
    };
}
