/*
 * Declares the PPT menu's views as public final fields, which a concrete binding fills once
 * through the constructor, plus the PPTViewModel the menu shows. Callers reach each view directly
 * through its field, without a lookup. The model is stored in a protected field and is set only
 * through the abstract setPptviewmodel.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.pptpanel.PPTViewModel;

/**
 * The PPT menu layout's binding: its views, and the PPT model it shows.
 */
public abstract class LayoutPptMenuBinding extends ViewDataBinding {
    /**
     * The ci fields are CheckImageView buttons grouped by prefix. Pen, mark, graph and word each
     * also have a RelativeLayout container and a plain View preview, while laser, select and
     * pen-clear have only the button.
     */
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciGraph;
    public final android.widget.RelativeLayout ciGraphContainer;
    public final android.view.View ciGraphPreview;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciLaser;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciMark;
    public final android.widget.RelativeLayout ciMarkContainer;
    public final android.view.View ciMarkPreview;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciPen;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciPenClear;
    public final android.widget.RelativeLayout ciPenContainer;
    public final android.view.View ciPenPreview;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciSelect;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ciWord;
    public final android.widget.RelativeLayout ciWordContainer;
    public final android.view.View ciWordPreview;
    /**
     * ivAsCameraStatus, ivStudentHomeworkEntry, tvPPTFiles and videoMenuIv are AppCompatImageView.
     * ivPPTAuth and ivToolBox are CheckImageView, and the other iv fields are plain ImageView.
     */
    public final androidx.appcompat.widget.AppCompatImageView ivAsCameraStatus;
    public final android.widget.ImageView ivEyeCare;
    public final android.widget.ImageView ivFullScreen;
    public final android.widget.ImageView ivHandsUpImg;
    public final android.widget.ImageView ivNotice;
    public final android.widget.ImageView ivOperatePPT;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ivPPTAuth;
    public final android.widget.ImageView ivQa;
    public final androidx.appcompat.widget.AppCompatImageView ivStudentHomeworkEntry;
    public final com.baijiayun.liveuibase.widgets.common.CheckImageView ivToolBox;
    /**
     * llPenMenu is a DragLayout, not the LinearLayout its prefix suggests.
     */
    public final android.widget.LinearLayout llAVideo;
    public final com.baijiayun.live.ui.widget.DragLayout llPenMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout qaContainer;
    public final android.widget.RelativeLayout rlSpeakWrapper;
    /**
     * tvAudio, tvSpeakApply and tvVideo are CheckedTextView, so each holds a checked state.
     * tvCountDown is a ProgressCircleView, despite its tv prefix.
     */
    public final android.widget.CheckedTextView tvAudio;
    public final com.baijiayun.liveuibase.widgets.common.ProgressCircleView tvCountDown;
    public final android.widget.TextView tvHandsUpCount;
    public final androidx.appcompat.widget.AppCompatImageView tvPPTFiles;
    public final android.widget.TextView tvQaTip;
    public final android.widget.CheckedTextView tvSpeakApply;
    public final android.widget.CheckedTextView tvVideo;
    public final androidx.appcompat.widget.AppCompatImageView videoMenuIv;
    public final android.view.View viewRollCallGoing;

    /**
     * Null by default. Being protected, it is read by the concrete binding rather than by callers.
     */
    @Nullable
    protected PPTViewModel mPptviewmodel;

    /**
     * localFieldCount is passed on unchanged to ViewDataBinding. The view parameters follow the
     * field order, so swapping two of the same type still compiles but wires the wrong view into a
     * field.
     */
    protected LayoutPptMenuBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciGraph,
            android.widget.RelativeLayout ciGraphContainer,
            android.view.View ciGraphPreview,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciLaser,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciMark,
            android.widget.RelativeLayout ciMarkContainer,
            android.view.View ciMarkPreview,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciPen,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciPenClear,
            android.widget.RelativeLayout ciPenContainer,
            android.view.View ciPenPreview,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciSelect,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ciWord,
            android.widget.RelativeLayout ciWordContainer,
            android.view.View ciWordPreview,
            androidx.appcompat.widget.AppCompatImageView ivAsCameraStatus,
            android.widget.ImageView ivEyeCare,
            android.widget.ImageView ivFullScreen,
            android.widget.ImageView ivHandsUpImg,
            android.widget.ImageView ivNotice,
            android.widget.ImageView ivOperatePPT,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ivPPTAuth,
            android.widget.ImageView ivQa,
            androidx.appcompat.widget.AppCompatImageView ivStudentHomeworkEntry,
            com.baijiayun.liveuibase.widgets.common.CheckImageView ivToolBox,
            android.widget.LinearLayout llAVideo,
            com.baijiayun.live.ui.widget.DragLayout llPenMenu,
            androidx.constraintlayout.widget.ConstraintLayout qaContainer,
            android.widget.RelativeLayout rlSpeakWrapper,
            android.widget.CheckedTextView tvAudio,
            com.baijiayun.liveuibase.widgets.common.ProgressCircleView tvCountDown,
            android.widget.TextView tvHandsUpCount,
            androidx.appcompat.widget.AppCompatImageView tvPPTFiles,
            android.widget.TextView tvQaTip,
            android.widget.CheckedTextView tvSpeakApply,
            android.widget.CheckedTextView tvVideo,
            androidx.appcompat.widget.AppCompatImageView videoMenuIv,
            android.view.View viewRollCallGoing) {
        // ViewDataBinding keeps the root and sizes its local-field observers from localFieldCount.
        super(bindingComponent, root, localFieldCount);
        // Each view is stored as given, with no null check, so a view a layout lacks stays null in
        // its field.
        this.ciGraph = ciGraph;
        this.ciGraphContainer = ciGraphContainer;
        this.ciGraphPreview = ciGraphPreview;
        this.ciLaser = ciLaser;
        this.ciMark = ciMark;
        this.ciMarkContainer = ciMarkContainer;
        this.ciMarkPreview = ciMarkPreview;
        this.ciPen = ciPen;
        this.ciPenClear = ciPenClear;
        this.ciPenContainer = ciPenContainer;
        this.ciPenPreview = ciPenPreview;
        this.ciSelect = ciSelect;
        this.ciWord = ciWord;
        this.ciWordContainer = ciWordContainer;
        this.ciWordPreview = ciWordPreview;
        this.ivAsCameraStatus = ivAsCameraStatus;
        this.ivEyeCare = ivEyeCare;
        this.ivFullScreen = ivFullScreen;
        this.ivHandsUpImg = ivHandsUpImg;
        this.ivNotice = ivNotice;
        this.ivOperatePPT = ivOperatePPT;
        this.ivPPTAuth = ivPPTAuth;
        this.ivQa = ivQa;
        this.ivStudentHomeworkEntry = ivStudentHomeworkEntry;
        this.ivToolBox = ivToolBox;
        this.llAVideo = llAVideo;
        this.llPenMenu = llPenMenu;
        this.qaContainer = qaContainer;
        this.rlSpeakWrapper = rlSpeakWrapper;
        this.tvAudio = tvAudio;
        this.tvCountDown = tvCountDown;
        this.tvHandsUpCount = tvHandsUpCount;
        this.tvPPTFiles = tvPPTFiles;
        this.tvQaTip = tvQaTip;
        this.tvSpeakApply = tvSpeakApply;
        this.tvVideo = tvVideo;
        this.videoMenuIv = videoMenuIv;
        this.viewRollCallGoing = viewRollCallGoing;
    }

    /**
     * Each concrete layout binding decides how the stored model reaches its views.
     */
    public abstract void setPptviewmodel(@Nullable PPTViewModel pptviewmodel);
}
