/*
 * Shows a bottom-anchored dialog with the gifts in a paged RecyclerView and a page indicator.
 * Tapping an item marks it selected and stores its position in selectedPosition, which the adapter
 * and the send-button handler share. The send click first checks a time throttle, then checks that
 * a gift is selected. It then dismisses the dialog and asks the live room to send the chosen gift,
 * stamped with the current user. The last send time is kept in the activity-scoped
 * RouterViewModel, so it survives reopening the dialog. Subscriptions are created in onViewCreated
 * and disposed in onDestroyView.
 */
package com.baijiayun.liveshow.ui.toolbox.gift

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livecore.models.LPLiveGiftModel
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.base.BaseViewModelFactory
import com.baijiayun.liveshow.ui.base.LiveRoomBaseActivity
import com.baijiayun.liveshow.ui.base.RouterViewModel
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveshow.ui.drawable.StateListDrawableBuilder
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveshow.ui.view.PageIndicator
import com.baijiayun.liveshow.ui.view.PageScrollHelper
import com.baijiayun.liveuibase.utils.DisplayUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 礼物窗口
 *
 */
class GiftDialogFragment : BaseDialogFragment() {
    /**
     * Rebuilt in each onViewCreated, and the send handler reads the chosen item from it.
     */
    private var giftAdapter: GiftAdapter? = null
    /**
     * onDismiss checks isInitialized first, so dismissing without calling setOnDismissListener
     * does not throw.
     */
    private lateinit var clickListener: DialogInterface.OnDismissListener
    // Shared with the hosting activity; null when the fragment is detached
    private val routerViewModel: RouterViewModel? by lazy {
        // Because the value is lazy, it is fixed at first access. If that access happens while the
        // fragment is detached, the value stays null for the fragment's lifetime.
        activity?.let {
            ViewModelProvider(it, BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
        }
    }
    /**
     * Recreated in onViewCreated and disposed in onDestroyView, so the click subscription lives
     * only as long as the view.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * -1 means no gift is chosen, and the send handler refuses to send in that state.
     */
    var selectedPosition = -1
    override fun getLayoutId(): Int {
        return R.layout.bjls_fragment_gift
    }

    override fun init(bundle: Bundle?, stateSavedInstance: Bundle?) {
        hideTitleBar()
        contentBackgroundColor(ContextCompat.getColor(context!!, R.color.live_half_transparent))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LPRxUtils.dispose(disposables)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (::clickListener.isInitialized)
            clickListener.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Reset so that a recreated view starts with no selection.
        selectedPosition = -1
        disposables = CompositeDisposable()

        val tvSendGift = requireView().findViewById<TextView>(R.id.tvSendGift)
        tvSendGift.background = DrawableBuilder()
                .solidColor(ContextCompat.getColor(context!!, R.color.bjy_live_btn_color))
                .cornerRadius(DisplayUtils.dip2px(context!!, 16f))
                .build()

        giftAdapter = GiftAdapter()
        if (DisplayUtils.isPad(context!!)) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    HorizontalPageLayoutManager(1, 8)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    HorizontalPageLayoutManager(2, 4)
        }

        val mPageScrollHelper = PageScrollHelper()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = giftAdapter
        mPageScrollHelper.setUpRecycleView(requireView().findViewById(R.id.recyclerView))
        val indicator = requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator)
        // The indicator follows the scroll helper. The observer registered next keeps it informed
        // when setDatas calls notifyDataSetChanged.
        indicator.attachToRecyclerView(recyclerView, mPageScrollHelper)
        giftAdapter?.registerAdapterDataObserver(requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator).adapterDataObserver)

        // The adapter keeps this list reference itself rather than a copy.
        giftAdapter?.setDatas(LiveRoomBaseActivity.giftModels)

        disposables?.add(
                LPRxUtils.clicks(requireView().findViewById<TextView>(R.id.tvSendGift))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val timeMillis = System.currentTimeMillis()
                            // Example: if lastClickTimeMillis is 5000 and giftSendTimeOut is 3000,
                            // a click at 7000 (a gap of 2000) is rejected and a click at 8000 goes
                            // on. A null routerViewModel gives a baseline of 0, so the check
                            // passes.
                            if (timeMillis - (routerViewModel?.lastClickTimeMillis ?: 0L) < LiveRoomBaseActivity.giftSendTimeOut) {
                                showToast("请勿频繁送礼物")
                                return@subscribe
                            }
                            // The time is stored before the selection check, so a click with no
                            // gift chosen still starts the throttle window.
                            routerViewModel?.lastClickTimeMillis = timeMillis
                            if (selectedPosition == -1) {
                                showToast("请选择礼物")
                                return@subscribe
                            }
                            dismissAllowingStateLoss()

                            // getItem returns the element of the shared list, so the fields set
                            // below change the object held in LiveRoomBaseActivity.giftModels.
                            val model = giftAdapter?.getItem(selectedPosition)
                            model?.count = 1
                            val currentUser = routerViewModel?.liveRoom?.currentUser
                            model?.name = currentUser?.name
                            model?.userId = currentUser?.userId
                            model?.url = currentUser?.avatar

                            // If routerViewModel, liveRoom or liveShowVM is null, the request is
                            // skipped without error.
                            routerViewModel?.liveRoom?.liveShowVM?.requestSendGift(model)
                        })

    }

    /**
     * The callback fires only if this was called before the dialog is dismissed.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        clickListener = listener
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // Pads get a fixed 200dp height. Phones get half the screen minus 70dp: if dip2px(70) is
        // 210 px, a 1920 px screen gives 960 - 210 = 750 px.
        var height = DisplayUtils.getScreenHeightPixels(context!!)
        height = if (DisplayUtils.isPad(context!!)) {
            DisplayUtils.dip2px(context!!, 200f)
        } else {
            height / 2 - DisplayUtils.dip2px(context!!, 70f)
        }
        windowParams.height = height
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM or Gravity.END
        windowParams.windowAnimations = R.style.LiveBaseSendMsgDialogAnim
    }

    inner class GiftAdapter : RecyclerView.Adapter<GiftViewHolder>() {
        /**
         * The one item view currently shown as selected. It is cleared whenever another item is
         * chosen or rebound as the selection.
         */
        var lastSelectedView: View? = null
        /**
         * Starts empty, so getItemCount is 0 until setDatas runs.
         */
        private var items: List<LPLiveGiftModel> = arrayListOf()

        /**
         * Positions outside 0 until items.size throw.
         */
        fun getItem(position: Int): LPLiveGiftModel {
            return items[position]
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun setDatas(items: List<LPLiveGiftModel>) {
            this.items = items
            notifyDataSetChanged()
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(viewHolder: GiftViewHolder, position: Int) {
            val model = items[position]
            // When the selected position is rebound, for example into a recycled holder after
            // scrolling, the selected state moves to this view. Holders bound to other positions
            // are cleared, so the highlight does not linger on recycled views.
            if (selectedPosition == position) {
                lastSelectedView?.isSelected = false
                viewHolder.itemView.isSelected = true
                lastSelectedView = viewHolder.itemView
            } else {
                viewHolder.itemView.isSelected = false
            }
            // The listener captures the position and model from this bind and is replaced on every
            // rebind.
            viewHolder.itemView.setOnClickListener {
                lastSelectedView?.isSelected = false
                it.isSelected = true
                // Shows the chosen gift in the fragment's preview image.
                requireView().findViewById<ImageView>(R.id.ivChooseGift).setImageResource(model.imgResId)
                selectedPosition = position
                lastSelectedView = it

                // Calls the optional external listener, which may be null. It passes the room
                // (possibly null), null as the third argument, the model and the position.
                LiveRoomBaseActivity.lpRoomGiftClickListener?.onClick(it, routerViewModel?.liveRoom, null, model, position)
            }
            viewHolder.ivGift.setImageResource(model.imgResId)
            // The sticky badge is shown only for gifts with isShowBig, and tvGiftPrice is not
            // filled here.
            viewHolder.ivSticky.visibility = if (model.isShowBig) View.VISIBLE else View.GONE

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
            return GiftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjls_item_gift, parent, false))
        }
    }

    class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivGift: ImageView = itemView.findViewById<AppCompatImageView>(R.id.ivGift)
        val tvGiftPrice: TextView = itemView.findViewById(R.id.tvGiftPrice)
        val ivSticky: ImageView = itemView.findViewById<AppCompatImageView>(R.id.ivSticky)
        /**
         * Builds a selector background: a transparent 2dp stroke normally, and a white 2dp stroke
         * with 1dp corners when isSelected is set by the adapter.
         */
        init {
            val normalDrawable = DrawableBuilder().strokeColor(Color.TRANSPARENT).strokeWidth(DisplayUtils.dip2px(itemView.context, 2f)).build()
            val selectedDrawable = DrawableBuilder().strokeColor(Color.WHITE).cornerRadius(DisplayUtils.dip2px(itemView.context, 1f)).strokeWidth(DisplayUtils.dip2px(itemView.context, 2f)).build()
            itemView.background = StateListDrawableBuilder().normal(normalDrawable).selected(selectedDrawable).build()
        }
    }
}
