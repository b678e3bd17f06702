/*
 * Shows a short bottom sheet of share targets, laid out as a horizontally paged grid with one row
 * of four cells per page on phones and one row of eight on tablets. When the view is created, it
 * wraps one RecyclerView with a paging layout manager, a page scroll helper and a page indicator.
 * It then fills the adapter with the list supplied by the static share click listener on
 * LiveRoomBaseActivity. Tapping a cell sends that target's share type back to the same listener,
 * and dismissal is passed on to a listener the caller registers.
 */
package com.baijiayun.liveshow.ui.toolbox.share

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.base.BaseViewModelFactory
import com.baijiayun.liveshow.ui.base.LiveRoomBaseActivity
import com.baijiayun.liveshow.ui.base.RouterViewModel
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveshow.ui.view.PageIndicator
import com.baijiayun.liveshow.ui.view.PageScrollHelper
import com.baijiayun.liveuibase.listeners.share.LPShareModel
import com.baijiayun.liveuibase.utils.DisplayUtils

import io.reactivex.disposables.CompositeDisposable

class ShareDialogFragment : BaseDialogFragment() {
    private var shareAdapter: ShareAdapter? = null
    private var clickListener: DialogInterface.OnDismissListener? = null
    private var selectedPosition = -1


    override fun getLayoutId(): Int = R.layout.bjls_fragment_share

    /**
     * Hides the base dialog's title bar and tints the content area half-transparent; context!!
     * requires the fragment to be attached here, or it throws.
     */
    override fun init(arguments: Bundle?, savedInstanceState: Bundle?) {
        hideTitleBar()
        contentBackgroundColor(ContextCompat.getColor(context!!, R.color.live_half_transparent))
    }
    private var disposables: CompositeDisposable? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new container is made for each view and released again in onDestroyView.
        disposables = CompositeDisposable()
        shareAdapter = ShareAdapter()
        // The grid size depends on the device class, so eight share targets fill two phone pages
        // but only one tablet page.
        if (DisplayUtils.isPad(context!!)) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                HorizontalPageLayoutManager(GRID_ROWS_PAD, GRID_COLUMNS_PAD)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                HorizontalPageLayoutManager(GRID_ROWS, GRID_COLUMNS)
        }

        val pageScrollHelper = PageScrollHelper()
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.adapter = shareAdapter
        // The scroll helper and the indicator are bound to the same RecyclerView so the indicator
        // can follow page changes.
        pageScrollHelper.setUpRecycleView(requireView().findViewById(R.id.recyclerView))
        val mIndicator = requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator)
        mIndicator.attachToRecyclerView(mRecyclerView, pageScrollHelper)
        // The indicator's observer is registered before setDatas so it sees the first
        // notifyDataSetChanged and can count pages.
        shareAdapter?.registerAdapterDataObserver(requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator).adapterDataObserver)
        shareAdapter?.setDatas(LiveRoomBaseActivity.lpRoomShareClickListener.setShareList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LPRxUtils.dispose(disposables)
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.clickListener = listener
    }

    /**
     * Runs the base dismissal first, then the registered listener with the same dialog, if one was
     * set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clickListener?.onDismiss(dialog)
    }

    /**
     * The window is 160 dp tall and full width, pinned to the bottom and end edges, and uses the
     * send-message dialog animation.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.apply {
            height = DisplayUtils.dip2px(context!!, 160f)
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.END or Gravity.BOTTOM
            windowAnimations = R.style.LiveBaseSendMsgDialogAnim
        }
    }

    /**
     * Reuses the gift cell layout; its price label carries the share target's text instead.
     */
    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivGift: ImageView = itemView.findViewById(R.id.ivGift)
        val tvGiftPrice: TextView = itemView.findViewById(R.id.tvGiftPrice)
    }

    private val routerViewModel: RouterViewModel? by lazy {
        activity?.run { ViewModelProvider(this, BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java) }
    }

    companion object {
        //pad 行数与列数
        private const val GRID_ROWS_PAD = 1
        private const val GRID_COLUMNS_PAD = 8

        //手机 行数与列数
        private const val GRID_ROWS = 1
        private const val GRID_COLUMNS = 4
    }

    /**
     * Declared inner so click handlers can reach the fragment's context and selectedPosition.
     */
    inner class ShareAdapter : RecyclerView.Adapter<ShareViewHolder>() {
        private var items: List<LPShareModel> = arrayListOf()

        override fun getItemCount() = items.size

        /**
         * Keeps the given list reference and rebinds every cell.
         */
        fun setDatas(items: List<LPShareModel>) {
            this.items = items
            notifyDataSetChanged();
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
            return ShareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjls_item_gift, parent, false))
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
            val data = items[position]
            holder.ivGift.setImageResource(data.shareIconRes)
            // Each bind resets the size and clears compound drawables, so a cell shows only the
            // icon and plain 14sp text.
            holder.tvGiftPrice.setTextSize(14f)
            holder.tvGiftPrice.text = data.shareIconText
            holder.tvGiftPrice.setCompoundDrawables(null, null, null, null)
            // Captures the position as it was at bind time.
            holder.itemView.setOnClickListener {
                selectedPosition = position
                LiveRoomBaseActivity.lpRoomShareClickListener?.onShareClicked(this@ShareDialogFragment.context, data.shareType)
            }
        }
    }
}
