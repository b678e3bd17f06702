/*
 * Shows the live room's products in a bottom-anchored dialog. The list starts from the view
 * model's current snapshot and is then kept current by Rx subscriptions. The next page is
 * requested from three places, all within the one-second lastLoadTime window or fed by view-model
 * updates: the scroll listener at the list end, touches on a list that cannot scroll further, and
 * data updates that still leave the list unscrollable. Teachers and assistants get shelf-state
 * controls, while other users get a buy button that opens the product's buy URL. setLiveRoom must
 * be called before the view is created, because onViewCreated and the adapter read liveRoom
 * straight away.
 */
package com.nj.baijiayun.videoplayer.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveshow.ui.base.BaseDialogFragment;
import com.baijiayun.liveshow.ui.view.shop.ShopFragment;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.nj.baijiayun.sdk_player.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShopProductDialog extends BaseDialogFragment {
    private TextView tvCount;
    private ImageView emptyIcon;
    private TextView emptyDesc;
    private Button emptyRefreshButton;
    private RecyclerView recyclerView;
    private ControllerWebView detailWebView;

    LiveRoom liveRoom;
    private ProductAdapter adapter;
    private ShopFragment.IOnClickListener clickListener;
    private CompositeDisposable disposables;
    /**
     * Time in epoch milliseconds of the last throttled next-page request, where 0 means none yet.
     * It is package-private so ProductScrollListener can read and write it.
     */
    long lastLoadTime = 0;
    /**
     * The value -1 means no offset is pending. Any other value is the last scroll delta, which
     * onViewCreated applies once.
     */
    int scrollOffset = -1;

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when no app does.
     */
    private void openProductDetail(String buyUrl) {
        Uri uri = Uri.parse(buyUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView orderText;
        TextView nameText;
        TextView buyButton;
        TextView realPriceText;
        TextView priceText;
        RelativeLayout optContainer;
        TextView checkDetailText;
        TextView changeShelfStateText;
        TextView sellStateText;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.live_show_product_icon);
            orderText=itemView.findViewById(R.id.live_show_product_order);
            nameText=itemView.findViewById(R.id.live_show_product_name);
            buyButton=itemView.findViewById(R.id.live_show_product_buy);
            realPriceText=itemView.findViewById(R.id.live_show_product_real_price);
            priceText=itemView.findViewById(R.id.live_show_product_price);
            // Strikes through the original price, because realPriceText beside it shows the
            // discount price.
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            optContainer=itemView.findViewById(R.id.live_show_product_opt_container);
            checkDetailText=itemView.findViewById(R.id.live_show_product_check_detail);
            changeShelfStateText=itemView.findViewById(R.id.live_show_product_change_shelf_state);
            sellStateText=itemView.findViewById(R.id.live_show_product_sell_state);
        }
    }

    class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder>{
        private final LiveRoom liveRoom;
        /**
         * Read once at construction, so a role change only shows after a new adapter is built in
         * onViewCreated.
         */
        private final boolean teacherOrAssistant;
        private List<LPLiveProductModel> products;

        public ProductAdapter(LiveRoom liveRoom){
            this.liveRoom=liveRoom;
            this.teacherOrAssistant=liveRoom.isTeacherOrAssistant();
        }

        /**
         * Replaces the list reference and redraws every row. A null list gives zero items.
         */
        public void setData(List<LPLiveProductModel> products) {
            this.products=products;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_show_item_product, parent, false);
            ProductViewHolder holder=new ProductViewHolder(inflate);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            LPLiveProductModel model=products.get(position);

            holder.nameText.setText(model.getName());
            holder.orderText.setText(initOrder(model.getOrder()));
            // Rows are recycled, so each branch sets the visibility of every role-specific view.
            if(teacherOrAssistant){
                holder.buyButton.setVisibility(View.GONE);
                holder.optContainer.setVisibility(View.VISIBLE);
                holder.sellStateText.setVisibility(View.VISIBLE);
                holder.sellStateText.setSelected(model.isOnShelf());
                holder.sellStateText.setText(getContext().getString(model.isOnShelf()?R.string.live_show_product_on_sell:R.string.live_show_product_no_shelf));
                // The action label is the opposite of the current shelf state.
                holder.changeShelfStateText.setText(model.isOnShelf() ? "下架" : "上架");
            }else{
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.sellStateText.setVisibility(View.GONE);
                holder.optContainer.setVisibility(View.GONE);
            }
            if (getContext() != null) {
                // A discount price of zero or less shows a fixed label. Otherwise the price is
                // formatted with "0.00" (9.5 becomes "9.50") and placed into the prefix string.
                if(model.getDiscountPrice() <= 0) {
                    holder.realPriceText.setText("免费");
                } else {
                    holder.realPriceText.setText(String.format(getContext().getString(R.string.live_show_sell_price_prefix),new DecimalFormat("0.00").format(model.getDiscountPrice())));
                }
                holder.priceText.setText(String.format(getContext().getString(R.string.live_show_sell_price_prefix),new DecimalFormat("0.00").format(model.getPrice())));
                Glide.with(ShopProductDialog.this)
                        .asBitmap()
                        .load(model.getImgUrl())
                        .into(holder.icon);
            }

            // Only opens the buy URL when a clickListener is set; the listener itself is not
            // called here.
            holder.buyButton.setOnClickListener(v -> {
                if (ShopProductDialog.this.clickListener != null) {
                    openProductDetail(model.getBuyUrl());
                }
            });
            holder.changeShelfStateText.setOnClickListener(v -> {
                //上/下架
                if(teacherOrAssistant){
                    // Requests the opposite of the current state; the row only changes when the
                    // view model emits a new list.
                    liveRoom.getLiveShowVM().requestChangeShelfState(model.getId(),!model.isOnShelf());
                }
            });
            holder.checkDetailText.setOnClickListener(v -> {
                if (ShopProductDialog.this.clickListener != null) {
                    openProductDetail(model.getBuyUrl());
                }
            });
        }

        private String initOrder(int order) {
            // Negative orders display as "0", so -3 shows as "0".
            return order<0?"0":String.valueOf(order);
        }

        @Override
        public int getItemCount() {
            return products==null?0:products.size();
        }
    }

    /**
     * A count of 0 swaps the list for the empty-state views, including the refresh button. Only
     * tvCount is null-checked, so this needs the views bound in onViewCreated.
     */
    private void setTvCount(int count){
        if (tvCount != null) {
            tvCount.setText("共" + count + "件商品");
        }
        boolean empty = count == 0;
        emptyIcon.setVisibility(empty?View.VISIBLE:View.GONE);
        emptyDesc.setVisibility(empty?View.VISIBLE:View.GONE);
        emptyRefreshButton.setVisibility(empty?View.VISIBLE:View.GONE);
        recyclerView.setVisibility(empty?View.GONE:View.VISIBLE);
    }

    private void subscribe() {
        disposables=new CompositeDisposable();
        // throttleFirst drops taps that come within 1000 ms after an accepted tap.
        disposables.add(LPRxUtils.clicks(emptyRefreshButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe((i)->{
            liveRoom.getLiveShowVM().refreshProductList();
        }));

        // Emissions are moved to the main thread because the handlers update views.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts().observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateProductList));

        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount().observeOn(AndroidSchedulers.mainThread()).subscribe(i->{
            setTvCount(i.intValue());
        }));
    }

    private void updateProductList(List<LPLiveProductModel> productModels) {
        adapter.setData(productModels);
        // Posting waits until the new rows are laid out. If the list still cannot scroll downward
        // (a positive direction), it fits on screen, so the next page is requested to fill it;
        // this path has no throttle.
        recyclerView.post(() -> {
            if(!recyclerView.canScrollVertically(View.SCROLL_AXIS_VERTICAL)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_show_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onClose lets the container remove itself. Disposing the subscriptions stops updates from
        // reaching views that are being destroyed.
        if (clickListener != null) {
            clickListener.onClose();
        }
        LPRxUtils.dispose(disposables);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentBackgroundColor(Color.TRANSPARENT);
        // Dismissing with state loss allowed lets the close tap still work after state has been
        // saved.
        view.findViewById(R.id.live_show_product_close_bg).setOnClickListener(v -> dismissAllowingStateLoss());

        // The adapter reads liveRoom's role here, so setLiveRoom must already have been called.
        adapter=new ProductAdapter(liveRoom);

        tvCount = view.findViewById(R.id.tv_count);
        detailWebView = view.findViewById(R.id.live_show_product_detail_webview);
        detailWebView.setOnOptListener(() -> detailWebView.setVisibility(View.GONE));

        emptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        emptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        emptyRefreshButton = view.findViewById(R.id.live_show_product_empty_refresh);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Touching a list that cannot scroll further loads the next page, at most once per second
        recyclerView.setOnTouchListener((view1, motionEvent) -> {
            if(!recyclerView.canScrollVertically(View.SCROLL_AXIS_VERTICAL)) {
                if((new Date().getTime() - lastLoadTime) > 1000) {
                    liveRoom.getLiveShowVM().requestNextPage();
                    lastLoadTime = new Date().getTime();
                }
            }
            return view1.onTouchEvent(motionEvent);
        });
        // Applies the delta the scroll listener stored earlier, then clears it so it is used only
        // once.
        if(scrollOffset != -1) {
            recyclerView.scrollBy(0, scrollOffset);
            scrollOffset = -1;
        }
        recyclerView.addOnScrollListener(new ProductScrollListener(this));
        // Seeds the list and count from the current snapshot before subscribing, so content shows
        // at once; later emissions replace it.
        updateProductList(liveRoom.getLiveShowVM().getSellProductsAll());
        setTvCount(liveRoom.getLiveShowVM().getProductCount());
        subscribe();
    }

    public void setClickListener(ShopFragment.IOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        if (getContext() != null) {
            // Height is the screen height minus the status bar, and the context is cast to
            // Activity for that measurement. Width fills the screen and the gravity anchors the
            // window to the bottom end.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.LiveBaseSendMsgDialogAnim;
        }
    }
}
