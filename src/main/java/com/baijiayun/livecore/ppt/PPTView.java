package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livecore.PPTPagerAdapter;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.ShapeDispatcher;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import com.tencent.smtt.sdk.ValueCallback;

import java.util.List;

/**
 * The room's documents, one page a screen in a pager, each page image with its whiteboard. The
 * page images come from the room's image host, or its backup hosts when that fails.
 */
public class PPTView extends FrameLayout implements WhiteboardView.ShapeSendListener,
        WhiteboardView.OnPageSelectedListener, WhiteboardView.OnWindowSizeListener {
    private final ViewPager viewPager;
    private final ShapeDispatcher shapeDispatcher = new ShapeDispatcher();
    private PPTPagerAdapter pagerAdapter;
    private ShapeVM shapeVM;
    private LiveRoom liveRoom;
    private int pptBgColor = Color.WHITE;
    private boolean pptAuth;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;

    public PPTView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    pagerAdapter.setCurrentIndex(position);
                }
            }
        });
    }

    /** Shows the room's documents, loading page images from the hosts its partner config names. */
    public void attachLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        shapeVM = new ShapeVM(((LiveRoomImpl) liveRoom).getRoomServer());
        pagerAdapter = new PPTPagerAdapter(this);
        LPEnterRoomNative.LPPartnerConfig config = liveRoom.getPartnerConfig();
        if (config != null) {
            pagerAdapter.setDefaultPicHost(config.defaultPicHost);
            pagerAdapter.setBackupPicHosts(config.backupPicHosts);
        }
        pagerAdapter.setOnViewTapListener(onViewTapListener);
        pagerAdapter.setOnDoubleTapListener(onDoubleTapListener);
        viewPager.setAdapter(pagerAdapter);
    }

    /** The document pages to show, in order. */
    public void setDocList(List<LPDocListViewModel.DocModel> docList) {
        pagerAdapter.setData(docList);
    }

    public void gotoNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void gotoPrevPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public int getTotalPageNumber() {
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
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
        return liveRoom == null ? null : ((LiveRoomImpl) liveRoom).getDocListVM();
    }

    /** Lets the user choose files an H5 page asks for. */
    public interface WebViewOpenFileChooseListener {
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

        void openFileChooser(ValueCallback<Uri> valueCallback);
    }

    public void destroy() {
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }
        viewPager.setAdapter(null);
    }
}
