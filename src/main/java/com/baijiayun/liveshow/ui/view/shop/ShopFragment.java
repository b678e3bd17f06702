/*
 * Shows the live room's product list as a bottom dialog that reads and drives
 * liveRoom.getLiveShowVM(). setLiveRoom must be called before the view is created, because
 * onViewCreated and the adapter constructor use the room at once. The list is filled first from
 * the view model's current products and count, and is then kept current through subscriptions that
 * are disposed in onDestroyView. The next page is requested when the list cannot scroll further
 * down on touch, on reaching the bottom, or after an update. Teachers and assistants get shelf
 * controls, while other users get a buy button that opens the product page in the embedded web
 * view.
 */
package com.baijiayun.liveshow.ui.view.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.base.BaseDialogFragment;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShopFragment extends BaseDialogFragment {
    /**
     * Notified with onClose from onDestroyView; buy and detail clicks open the web view only while
     * this listener is set.
     */
    private IOnClickListener mOnClickListener;
    private LiveRoom liveRoom;
    private CompositeDisposable disposables;
    private ProductAdapter productAdapter;
    private TextView tvCount;
    private ControllerWebView mWebView;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    private Button btEmptyRefresh;
    /**
     * Time in milliseconds of the last next-page request from touch or scroll; both paths wait
     * more than 1000 ms between requests.
     */
    private long lastReqNextPageTime = 0L;
    private RecyclerView recyclerView;
    /**
     * Holds the dy of the most recent onScrolled call, or -1. onViewCreated scrolls by that amount
     * once and then resets it to -1.
     */
    private int lastRecyclerPos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_show_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState,Bundle extras) {
        hideBackground();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, including a dismiss through the close background, and so
        // tells the container to remove the shop.
        if (null != mOnClickListener) {
            mOnClickListener.onClose();
        }

        // Passes the subscriptions from subscribe() to be disposed, since their callbacks update
        // views of this fragment.
        LPRxUtils.dispose(disposables);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentBackgroundColor(Color.TRANSPARENT);
        view.findViewById(R.id.live_show_product_close_bg).setOnClickListener(view1 -> dismissAllowingStateLoss());
        // The adapter reads liveRoom.isTeacherOrAssistant() in its constructor, so liveRoom must
        // already be set.
        productAdapter = new ProductAdapter(liveRoom);
        tvCount = view.findViewById(R.id.tv_count);
        mWebView = view.findViewById(R.id.live_show_product_detail_webview);
        // The web view's own action hides it again, which brings the list back into view.
        mWebView.setOnOptListener(() -> mWebView.setVisibility(View.GONE));
        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        // The direction 2 is positive, so the check asks whether the list can still move toward
        // its end.
        recyclerView.setOnTouchListener((view12, motionEvent) -> {
            // 触摸时已无法向下滚动则请求下一页
            if (!recyclerView.canScrollVertically(2)) {
                // Example: after a request at 5000 ms, a touch at 5800 ms sends nothing, and one
                // at 6001 ms sends the next request.
                if(new Date().getTime() - lastReqNextPageTime > 1000) {
                    liveRoom.getLiveShowVM().requestNextPage();
                    lastReqNextPageTime = new Date().getTime();
                }
            }
            // Hands the event on so the list still scrolls normally; the listener only adds the
            // page request.
            return view12.onTouchEvent(motionEvent);
        });
        // Applies the delta kept from the previous view, once.
        if(lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the latest onScrolled moved downward (dy > 0). It decides whether reaching
            // the bottom while idle should load more.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (manager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部并且是向下滑动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        if(new Date().getTime() - lastReqNextPageTime > 1000) {
                            liveRoom.getLiveShowVM().requestNextPage();
                            lastReqNextPageTime = new Date().getTime();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 表示向下滑动
                isSlidingToLast = dy > 0;
                lastRecyclerPos = dy;
            }
        });
        // Shows the view model's current data first; later changes arrive through the
        // subscriptions made in subscribe().
        updateProductList(liveRoom.getLiveShowVM().getSellProductsAll());
        setTvCount(liveRoom.getLiveShowVM().getProductCount());
        subscribe();
    }

    public void setClickListener(IOnClickListener listener) {
        this.mOnClickListener = listener;
    }


    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * An inner class, so rows can use the fragment's context, its click listener and
     * openProductDetail.
     */
    class ProductAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final LiveRoom liveRoom;
        /**
         * The role is read once, so a change of role is not reflected until a new adapter is
         * created.
         */
        private final boolean isTeacherOrAssistant;
        /**
         * Null until setData(list) runs; getItemCount reports 0 while it is null.
         */
        private List<LPLiveProductModel> productList;

        public ProductAdapter(LiveRoom liveRoom) {
            this.liveRoom = liveRoom;
            isTeacherOrAssistant = liveRoom.isTeacherOrAssistant();
        }

        public List<LPLiveProductModel> getData() {
            return productList;
        }

        @Override
        public int getItemCount() {
            return productList == null ? 0 : productList.size();
        }

        /**
         * Negative orders are shown as "0", for example -3 becomes "0".
         */
        private String initOrder(int order) {
            if (order < 0) return "0";
            else return String.valueOf(order);
        }


        /**
         * Keeps the given list itself and redraws every row.
         */
        public void setData(List<LPLiveProductModel> list) {
            this.productList = list;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LPLiveProductModel model = productList.get(position);
            holder.tvProductName.setText(model.getName());
            holder.tvOrder.setText(initOrder(model.getOrder()));
            // Staff see the sell state and a shelf toggle labelled "下架" when the product is on the
            // shelf and "上架" otherwise; everyone else sees only the buy button.
            if (isTeacherOrAssistant) {
                holder.tvBuy.setVisibility(View.GONE);
                holder.optContainer.setVisibility(View.VISIBLE);
                holder.tvSellState.setVisibility(View.VISIBLE);
                holder.tvSellState.setSelected(model.isOnShelf());
                holder.tvSellState.setText(getContext().getString(model.isOnShelf() ? R.string.live_show_product_on_sell : R.string.live_show_product_no_shelf));
                holder.tvChangeShelfState.setText(model.isOnShelf() ? "下架" : "上架");
            } else {
                holder.tvBuy.setVisibility(View.VISIBLE);
                holder.tvSellState.setVisibility(View.GONE);
                holder.optContainer.setVisibility(View.GONE);
            }
            if (getContext() != null) {
                // A discount price of zero or less shows "免费". Otherwise prices are formatted to
                // two decimals and put into the price string, for example 12.5 becomes "12.50".
                // This block runs only while the fragment has a context.
                if (model.getDiscountPrice() <= 0)
                    holder.tvRealPrice.setText("免费");
                else
                    holder.tvRealPrice.setText(String.format(getContext().getString(R.string.live_show_sell_price_prefix), new DecimalFormat("0.00").format(model.getDiscountPrice())));
                holder.tvProductPrice.setText(String.format(getContext().getString(R.string.live_show_sell_price_prefix), new DecimalFormat("0.00").format(model.getPrice())));
                Glide.with(ShopFragment.this)
                        .asBitmap()
                        .load(model.getImgUrl())
                        .into(holder.ivIcon);
            }

            // Buy and detail both open the product's buy URL in the embedded web view.
            holder.tvBuy.setOnClickListener(view -> {
                if (mOnClickListener != null) {
                    openProductDetail(model.getBuyUrl());
                }
            });
            holder.tvChangeShelfState.setOnClickListener(view -> {
                if (isTeacherOrAssistant) {
                    // Sends the opposite of the current shelf state; the row is not changed here,
                    // and its text follows the model on its next bind.
                    liveRoom.getLiveShowVM().requestChangeShelfState(model.getId(), !model.isOnShelf());
                }
            });
            holder.tvDetail.setOnClickListener(view -> {
                if (mOnClickListener != null) {
                    openProductDetail(model.getBuyUrl());
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_show_item_product, parent, false);
            return new ViewHolder(view);
        }

        /**
         * A position at or past the end appends, a position from 0 to size-1 replaces that row,
         * and a negative one is ignored; productList must already be non-null. Example: with 5
         * items, position 2 replaces the third row.
         */
        public void setData(LPLiveProductModel product, int position) {
            if (position >= productList.size()) {
                productList.add(product);
                notifyItemInserted(position);
            } else if (position >= 0) {
                productList.set(position, product);
                notifyItemChanged(position);
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvOrder;
        TextView tvProductName;
        TextView tvBuy;
        TextView tvRealPrice;
        TextView tvProductPrice;
        RelativeLayout optContainer;
        TextView tvDetail;
        TextView tvChangeShelfState;
        TextView tvSellState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.live_show_product_icon);
            tvOrder = itemView.findViewById(R.id.live_show_product_order);
            tvProductName = itemView.findViewById(R.id.live_show_product_name);
            tvBuy = itemView.findViewById(R.id.live_show_product_buy);
            tvRealPrice = itemView.findViewById(R.id.live_show_product_real_price);
            tvProductPrice = itemView.findViewById(R.id.live_show_product_price);
            // Strikes through the original price shown beside the real (discount) price.
            tvProductPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            optContainer = itemView.findViewById(R.id.live_show_product_opt_container);
            tvDetail = itemView.findViewById(R.id.live_show_product_check_detail);
            tvChangeShelfState = itemView.findViewById(R.id.live_show_product_change_shelf_state);
            tvSellState = itemView.findViewById(R.id.live_show_product_sell_state);
        }
    }

    /**
     * The web view stays visible over the list until its own action hides it.
     */
    private void openProductDetail(String url) {
        mWebView.resetUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows "共N件商品". A count of 0 shows the empty icon, the text and the refresh button and hides
     * the list; any other count does the reverse.
     */
    private void setTvCount(int productCount) {
        if (tvCount != null)
            tvCount.setText(new StringBuilder().append("共").append(productCount).append("件商品").toString());
        final boolean isEmpty = productCount == 0;
        ivEmptyIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Refresh clicks pass only the first click in each 1 s window. The list and count streams are
     * moved to the main thread because their handlers change views.
     */
    private void subscribe() {
        disposables = new CompositeDisposable();
        disposables.add(LPRxUtils.clicks(btEmptyRefresh).throttleFirst(1 * 1000, TimeUnit.MILLISECONDS).subscribe(integer -> liveRoom.getLiveShowVM().refreshProductList()));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> updateProductList(list)));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productCount -> setTvCount(productCount)));
    }

    private void updateProductList(List<LPLiveProductModel> models) {
        productAdapter.setData(models);
        // Posted so the check runs after the new rows are laid out. If they still fit without
        // scrolling, the next page is requested right away, without the 1000 ms gap used by the
        // touch and scroll paths.
        recyclerView.post(()->{
            // 已无法向下滚动时请求下一页
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    /**
     * Fills the screen height minus the status bar and is anchored at the bottom end. For example,
     * 2400 px minus 80 px gives 2320 px. The context must be an Activity for the cast.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        if (getContext() == null) return;
        int screenHeight = DisplayUtils.getScreenHeightPixels(getContext());
        int statusBarHeight = DisplayUtils.getStatusBarHeight((Activity) getContext());
        int dialogHeight = screenHeight - statusBarHeight;
        params.height = dialogHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.windowAnimations = R.style.LiveBaseSendMsgDialogAnim;
    }

    /**
     * Single callback fired from onDestroyView when the dialog's view is torn down.
     */
    public interface IOnClickListener {
        void onClose();
    }
}
