/*
 * Shows a ranked list of study-room users in a centred dialog, with each row's status, name, study
 * time and rank. The list comes either from setStudyRankList before the view exists, or from the
 * router's StudyRankList subject while the dialog is open; the subject is used only when the host
 * context is a RouterListener. Both paths store the list in lpStudyTimeRanks and pass it to the
 * StudyRankAdapter, which fills each row. A null or empty list shows layoutEmpty instead. The
 * subscription is disposed when the view is destroyed.
 */
package com.baijiayun.groupclassui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseDialogFragment
import com.baijiayun.groupclassui.base.CommonAdapter
import com.baijiayun.groupclassui.base.ViewHolder
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.groupclassui.util.InteractiveUtils
import com.baijiayun.groupclassui.util.convertTime
import com.baijiayun.livecore.models.LPStudyUserStatus
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.common.StateTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StudyRankDialog : BaseDialogFragment() {

    /**
     * Null until onViewCreated builds it, so every call through it uses safe access.
     */
    private var studyRankAdapter: StudyRankAdapter? = null
    /**
     * Latest list, written by setStudyRankList and read by onViewCreated and the subscriber.
     */
    private var lpStudyTimeRanks: List<LPStudyUserStatus>? = null
    private var disposableOfTimeRank: Disposable? = null

    override fun getLayout(): Int = R.layout.bjysc_dialog_study_rank

    override fun initView(view: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops router updates once the views are gone, so the subscriber never looks up views of
        // a destroyed layout.
        LPRxUtils.dispose(disposableOfTimeRank)
    }

    override fun onStart() {
        super.onStart()
        // Touches outside the window don't dismiss the dialog; ivClose does.
        dialog?.setCanceledOnTouchOutside(false)
        val view = view
        if (view != null) {
            val context = view.context
            // The 4dp radius is converted to pixels for the screen density, e.g. 8px at density 2.
            val radius = DisplayUtils.dip2px(context, 4f)
            InteractiveUtils.setRoundCorner(view, radius)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a RouterListener host, the dialog shows only the list set before creation.
        if (context is RouterListener) {
            // Results are moved to the main thread because the subscriber changes view visibility
            // and adapter data.
            disposableOfTimeRank = (context as RouterListener).router.getSubjectByKey<List<LPStudyUserStatus>>(EventKey.StudyRankList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A null or empty emission shows the empty layout but leaves the stored
                        // list and the adapter rows unchanged.
                        if (it.isNullOrEmpty()) {
                            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
                            setStudyRankList(it)
                            // The adapter is built when the view is created, so the rows show
                            // even when the dialog opened with an empty list.
                            studyRankAdapter?.setNewData(lpStudyTimeRanks)
                        }
                    }
        }
        // dismissAllowingStateLoss lets the close tap work even after the host's state has been
        // saved, where a plain dismiss would throw.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { dismissAllowingStateLoss() }
        // The divider is built only when a list was set before the view was created; the adapter
        // always, for the lists that come later.
        if (lpStudyTimeRanks.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
            // The divider is a solid drawable in the divider colour, given a 1dp height on the
            // next line.
            requireView().findViewById<ListView>(R.id.listView).divider = DrawableBuilder()
                    .solidColor(ContextCompat.getColor(view.context, R.color.base_divider_line))
                    .build()
            requireView().findViewById<ListView>(R.id.listView).dividerHeight = DisplayUtils.dip2px(context, 1f)
        }
        // The adapter starts with no data; setNewData then gives it the stored list, which may be
        // null.
        studyRankAdapter = StudyRankAdapter(context, R.layout.bjysc_item_study_rank)
        requireView().findViewById<ListView>(R.id.listView).adapter = studyRankAdapter
        studyRankAdapter?.setNewData(lpStudyTimeRanks)
    }

    /**
     * Only stores the reference; the rows change when onViewCreated or the subscriber passes it to
     * the adapter.
     */
    fun setStudyRankList(lpStudyTimeRanks: List<LPStudyUserStatus>) {
        this.lpStudyTimeRanks = lpStudyTimeRanks
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // Height scales with the screen height (330 of 376)
        windowParams.height = (DisplayUtils.getScreenHeightPixels(context) * 330f / 376).toInt()
        // The width is fixed in dp rather than scaled like the height, e.g. 960px at density 3.
        windowParams.width = DisplayUtils.dip2px(context, 320f)
        windowParams.gravity = Gravity.CENTER
    }

    /**
     * Rows use bjysc_item_study_rank; the initial data passed to CommonAdapter is null.
     */
    class StudyRankAdapter(context: Context?, layoutId: Int) : CommonAdapter<LPStudyUserStatus>(context, layoutId, null) {
        override fun convert(helper: ViewHolder, item: LPStudyUserStatus) {
            // Leaving or hanging up overrides isActive and isTutor: both text views are disabled
            // and the leave label is shown.
            val statusText: String = if (item.isLeave == 1 || item.isHangUp == 1) {
                // The enabled state is set on both branches because the ListView reuses row views,
                // and a row left disabled would keep that look for the next user.
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyStatus).isEnabled = false
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyDuration).isEnabled = false
                mContext.getString(R.string.bjysc_study_room_study_seat_leave)
            } else {
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyStatus).isEnabled = true
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyDuration).isEnabled = true
                // An active tutor shows the helping label, any other active user shows seat up,
                // and an inactive one shows seat down. For example, isLeave 0, isHangUp 0,
                // isActive 1 and isTutor 0 gives seat up.
                if (item.isActive == 1) {
                    if (item.isTutor == 1) mContext.getString(R.string.bjysc_study_room_tutor_status_helping)
                    else mContext.getString(R.string.bjysc_study_room_study_seat_up)
                } else {
                    mContext.getString(R.string.bjysc_study_room_study_seat_down)
                }
            }
            helper.convertView.findViewById<StateTextView>(R.id.tvStudyStatus).text = statusText
            helper.convertView.findViewById<TextView>(R.id.tvStudyUserName).text = item.userName
            helper.convertView.findViewById<StateTextView>(R.id.tvStudyDuration).text = convertTime(item.duration)
            // Ranks 1 to 3 get a badge image and no text. Any other rank shows its number.
            when (item.rank) {
                1 -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.bjysc_ic_study_rank_1)
                    helper.convertView.findViewById<TextView>(R.id.tvRank).text = ""
                }
                2 -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.bjysc_ic_study_rank_2)
                    helper.convertView.findViewById<TextView>(R.id.tvRank).text = ""

                }
                3 -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.bjysc_ic_study_rank_3)
                    helper.convertView.findViewById<TextView>(R.id.tvRank).text = ""
                }
                else -> {
                    // The background is cleared because a reused row may still carry a top-three
                    // badge. For example, rank 4 shows "4" with no background.
                    helper.convertView.findViewById<TextView>(R.id.tvRank).background = null
                    helper.convertView.findViewById<TextView>(R.id.tvRank).text = item.rank.toString()
                }
            }
        }
    }

}
