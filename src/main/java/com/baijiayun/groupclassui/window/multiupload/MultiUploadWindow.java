/*
 * A window for writing a question with text and up to imgCountLimit images, or for showing one
 * already submitted. ImgAdapter keeps three lists: imgPaths drives the grid, localImgPaths holds
 * files picked on the device, and remoteImgPaths holds paths given through setRemoteImgPaths. The
 * caller reads the text and both path lists through the IMultiUploadListener getters. setUploaded
 * switches between edit mode (an enabled field, delete badges and a trailing add tile) and
 * read-only mode, and refresh re-renders the grid afterwards. Tapping a thumbnail publishes its
 * path on the DisplayImgPreview subject.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.util.LengthFilter;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiUploadWindow extends BaseWindow implements IMultiUploadListener {

    /**
     * Maximum question length handed to LengthFilter, which also shows the limit tip built from
     * this number.
     */
    private static final int LENGTH_LIMIT = 300;
    private ImgAdapter imgAdapter;
    /**
     * Read by ImgAdapter to drop the add tile and hide the delete badges.
     */
    private boolean isUploaded = false;
    /**
     * The grid's column count is taken from this value only once, in initView, so a later
     * setImgCountLimit changes how many images can be added but not the number of columns.
     */
    private int imgCountLimit = 5;

    public MultiUploadWindow(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) $.id(R.id.recycler_view).view();
        imgAdapter = new ImgAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, imgCountLimit));
        recyclerView.setAdapter(imgAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(imgCountLimit, DisplayUtils.dip2px(context, 6), false));

        EditText editText = (EditText) $.id(R.id.et_question).view();
        LengthFilter filter = new LengthFilter(context, LENGTH_LIMIT);
        filter.setTip(context.getString(com.baijiayun.groupclassui.R.string.bjysc_enter_limit_less, LENGTH_LIMIT));
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public String getContent() {
        // Reads the editable field even in read-only mode; setContent writes the same text to both
        // views, so the value matches either way.
        TextView editText = (TextView) $.id(R.id.et_question).view();
        return editText.getText().toString();
    }

    @Override
    public List<String> getLocalImgPaths() {
        return imgAdapter.getLocalImgPaths();
    }

    @Override
    public List<String> getRemoteImgPaths() {
        return imgAdapter.getRemoteImgPaths();
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, com.baijiayun.groupclassui.R.layout.bjysc_window_upload_multi, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Shows the grid again in case setRemoteImgPaths hid it, and rebinds so the current
        // isUploaded state is applied.
        $.id(R.id.recycler_view).visible();
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void setContent(String content) {
        // Both views get the text, so whichever one the current mode shows displays the same
        // content.
        $.id(R.id.et_question).text(content);
        $.id(R.id.tv_question).text(content);
    }

    @Override
    public void setImgCountLimit(int n) {
        imgCountLimit = n;
    }

    @Override
    public void setRemoteImgPaths(List<String> imgList) {
        // The local-path check runs before setRemoteData clears localImgPaths, so the grid is
        // hidden only when neither remote nor local images existed at call time.
        if (null == imgList || imgList.isEmpty()) {
            if (null == getLocalImgPaths() || getLocalImgPaths().isEmpty()) {
                $.id(R.id.recycler_view).gone();
            }
            // A fresh empty list is passed instead of null, so getRemoteImgPaths never returns
            // null.
            imgAdapter.setRemoteData(new ArrayList<>());
            return;
        }
        imgAdapter.setRemoteData(imgList);
    }


    public void setTitle(String title) {
        $.id(R.id.tv_title).text(title);
    }

    @Override
    public void setUploaded(boolean uploaded) {
        // The one-argument form uses the non-register layout.
        setUploaded(uploaded, false);
    }

    public void showTitle(boolean isShow) {
        $.id(R.id.title_container).visibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showTitleIcon(boolean isVisible) {
        $.id(R.id.tv_title_new).visibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUploaded(boolean isUploaded, boolean isRegister) {
        this.isUploaded = isUploaded;
        if (isUploaded) {
            if (isRegister) {
                $.id(R.id.et_question).visible().enable(false);
                $.id(R.id.tv_question).gone();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
                layoutParams.topToBottom = -1;
                layoutParams.bottomToBottom = 0;
            } else {
                $.id(R.id.et_question).gone();
                $.id(R.id.tv_question).visible();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
                layoutParams.bottomToBottom = -1;
                layoutParams.topToBottom = R.id.tv_question;
            }
        } else {
            $.id(R.id.et_question).visible().enable(true);
            $.id(R.id.tv_question).gone();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
            layoutParams.topToBottom = -1;
            layoutParams.bottomToBottom = 0;
        }
    }

    class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_IMG = 1;
        private static final int VIEW_TYPE_ADD = 2;

        private List<String> remoteImgPaths = new ArrayList<>();
        /**
         * Display order: remote paths first, then picked local paths in the order they were
         * picked.
         */
        final List<String> imgPaths = new ArrayList<>();
        final List<String> localImgPaths = new ArrayList<>();

        ImgAdapter() {
        }

        @Override
        public int getItemCount() {
            // In read-only mode only the images are shown. Otherwise one add tile follows the
            // images until the limit is reached. Example with a limit of 5: 0 images gives 1 item,
            // 3 images give 4, and 5 images give 5 with no add tile.
            if (MultiUploadWindow.this.isUploaded) {
                return imgPaths.size();
            }
            return imgPaths.isEmpty() ? 1 : imgPaths.size() < imgCountLimit ? imgPaths.size() + 1 : imgCountLimit;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the last image is the add tile.
            if (position < imgPaths.size()) {
                return VIEW_TYPE_IMG;
            }
            return VIEW_TYPE_ADD;
        }

        public List<String> getLocalImgPaths() {
            return localImgPaths;
        }

        public List<String> getRemoteImgPaths() {
            return remoteImgPaths;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImgViewHolder) {
                ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
                String path = imgPaths.get(position);
                Glide.with(context)
                        .load(path)
                        .into(imgViewHolder.ivSrc);
                imgViewHolder.ivDelete.setVisibility(MultiUploadWindow.this.isUploaded ? View.INVISIBLE : View.VISIBLE);

                // Removes the path by value from all three lists; remove(Object) drops only the
                // first equal entry in each.
                imgViewHolder.ivDelete.setOnClickListener(v -> {
                    imgPaths.remove(path);
                    localImgPaths.remove(path);
                    remoteImgPaths.remove(path);
                    notifyDataSetChanged();
                });

                // iRouter comes from BaseWindow.
                imgViewHolder.ivSrc.setOnClickListener(v -> iRouter.getSubjectByKey(EventKey.DisplayImgPreview).onNext(path));
            } else {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.ivAdd.setOnClickListener(v -> {
                    ThemeConfig.Builder builder = new ThemeConfig.Builder();
                    builder.setMainElementsColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
                            R.attr.base_theme_live_product_color));
                    // The picker is limited to the remaining slots. Example: a limit of 5 with 2
                    // images shown allows 3 more.
                    BJCommonImageCropHelper.openImageMulti(context, imgCountLimit - imgPaths.size(), builder.build(), new BJCommonImageCropHelper.IBJImageMultiListener() {
                        @Override
                        public void onImagePicked(List<String> pickedPaths) {
                            // Picked paths are appended both to the local list and to the display
                            // list.
                            localImgPaths.addAll(pickedPaths);
                            imgPaths.addAll(pickedPaths);
                            notifyDataSetChanged();
                        }
                    });
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_IMG) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.baijiayun.groupclassui.R.layout.bjysc_item_img_upload, parent, false);
                // Both tile types get the same rounded corner radius from the shared dimension.
                InteractiveUtils.setRoundCorner(view, context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius));
                return new ImgViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.baijiayun.groupclassui.R.layout.bjysc_item_img_add, parent, false);
                InteractiveUtils.setRoundCorner(view, context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius));
                return new AddViewHolder(view);
            }
        }

        /**
         * Replaces everything, including earlier local picks. The given list is kept by reference,
         * so later deletes also remove entries from the caller's list.
         */
        public void setRemoteData(List<String> remotePaths) {
            imgPaths.clear();
            localImgPaths.clear();

            remoteImgPaths = remotePaths;
            imgPaths.addAll(remoteImgPaths);
            notifyDataSetChanged();
        }
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSrc;
        ImageView ivDelete;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(com.baijiayun.groupclassui.R.id.iv_delete);
            ivSrc = itemView.findViewById(com.baijiayun.groupclassui.R.id.iv);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAdd = itemView.findViewById(com.baijiayun.groupclassui.R.id.iv_add);
        }
    }
}
