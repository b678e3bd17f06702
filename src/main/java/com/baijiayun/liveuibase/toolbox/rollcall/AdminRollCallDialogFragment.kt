/*
 * Runs the teacher-side roll-call dialog by swapping one of three inflated sub-layouts into
 * ll_user_container according to a RollCallStatus: a duration picker for None/Start, a live
 * countdown for Going, and the ack/nack result lists for CoolDown/End. The RouterListener given
 * through setRouterListener supplies the initial status and the live room. It must be set before
 * onViewCreated, or the status read there is null and nothing is shown. The caller fills
 * lpRoomRollCallResultModel and duration before a result or countdown screen is built, and pushes
 * later ticks through setRollCallCountDown, which edits the current screen in place instead of
 * re-inflating. The lazy colors, drawables and views need an attached context or created view when
 * first read.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.common.StateTextView
import com.baijiayun.livecore.models.LPRoomRollCallResultModel

/**
 *   1、教师端在发起点名时，选择倒计时，点击"开始点名"后点名开始，显示点名中-倒计时；
 *   2、点名倒计时结束后或教师端主动结束，点名页面显示点名结果，倒计时结束后可重新点名；
 * */
class AdminRollCallDialogFragment : BaseDialogFragment() {

    /**
     * Read only by the CoolDown/End branch; when it is null that branch returns after the
     * container was already cleared, so the dialog body stays empty.
     */
    var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    /**
     * Passed as countDown to the first showRollCallState call in onViewCreated, so it must hold
     * the remaining seconds before the view is created.
     */
    var duration = 0
    private var routerListener: RouterListener? = null

    /**
     * 0 : 10s
     * 1 : 20s
     * 2 : 30s
     * 3 : 60s
     */
    private var checkedIndex = 0

    /**
     * 0: 无应答
     * 1: 应答
     */
    private var selectResultIndex = 0

    /**
     * Resolved once on first use through context!!, so first access after detach throws. Later
     * theme changes are not picked up by this fragment instance.
     */
    private val checkedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_dialog_positive_text_color)
    }
    private val unCheckedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_window_main_text_color)
    }
    /**
     * One drawable instance is shared by whichever time button is checked; only one button is
     * checked at a time, so the sharing is not visible.
     */
    private val checkedDrawable by lazy {
        DrawableBuilder()
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }
    private val unCheckedDrawable by lazy {
        DrawableBuilder()
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line))
                .strokeWidth(2)
                .build()
    }
    /**
     * Only the first two corner radii are set and the other two are 0, giving the two result tabs
     * rounded corners on one side; select and unselect differ only in fill versus stroke.
     */
    private val unSelectDrawable by lazy {
        DrawableBuilder()
                .cornerRadii(context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius), context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius), 0, 0)
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line))
                .strokeWidth(2)
                .build()
    }
    private val selectDrawable by lazy {
        DrawableBuilder()
                .cornerRadii(context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius), context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius), 0, 0)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }
    /**
     * Built once and reused by every result screen; addEmptyList detaches it from its previous
     * parent before adding it again. Image and text form a packed vertical chain, so the pair
     * stays centred as one block.
     */
    private val emptyView by lazy {
        ConstraintLayout(context!!).apply {
            val imageView = ImageView(context).also {
                // Generated ids are required because the constraints below refer to imageView.id
                // and textView.id; without them both would be NO_ID and the chain would not
                // resolve.
                it.id = View.generateViewId()
                it.setImageResource(R.drawable.base_ic_rollcall_empty)
            }
            val textView = TextView(context).also {
                it.id = View.generateViewId()
                it.text = getString(R.string.base_live_roll_call_empty)
                it.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            }
            addView(imageView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = textView.id
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            })
            addView(textView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = imageView.id
            })
        }
    }

    /**
     * The dialog's own ll_user_container, found on the fragment view. The result layout has a
     * child with the same id, which is why the result code looks it up on rootView instead. view!!
     * throws if first read before the view exists.
     */
    private val container by lazy {
        view!!.findViewById<LinearLayout>(R.id.ll_user_container)
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.uibase_dialog_roll_call_admin
    }

    /**
     * Disables back and outside-touch dismissal, so the dialog closes only through iv_close, which
     * delegates to routerListener.onDismissRollCall.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(DrawableBuilder()
                .rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()

        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { routerListener?.onDismissRollCall() }

        // Restores whatever phase the listener reports; a null listener yields a null status,
        // which falls into the empty else branch.
        showRollCallState(routerListener?.rollCallStatus, duration)
    }

    /**
     * Fixed width from dimens with height wrapping the content, so each phase's layout decides the
     * dialog height.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = resources.getDimensionPixelSize(R.dimen.base_live_roll_call_width)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    /**
     * Clears all four buttons and then re-checks checkedIndex, which outlives re-inflation, so a
     * new picker shows the last chosen duration.
     */
    private fun setDefaultStyle(root: View) {
        root.apply {
            switchCheckedRollCallTime(0, this, false)
            switchCheckedRollCallTime(1, this, false)
            switchCheckedRollCallTime(2, this, false)
            switchCheckedRollCallTime(3, this, false)
            switchCheckedRollCallTime(checkedIndex, this)
        }
    }

    /**
     * Tapping the already checked button is ignored; otherwise the old one is unstyled before the
     * new one is styled and recorded.
     */
    private fun clickRollCallTime(root: View, index: Int) {
        if (checkedIndex == index) return
        switchCheckedRollCallTime(checkedIndex, root, false)
        switchCheckedRollCallTime(index, root)
    }

    /**
     * An index outside 0..3 styles no button, but with isChecked it is still stored in
     * checkedIndex, and getRollCallTime then falls back to 10.
     */
    private fun switchCheckedRollCallTime(index: Int, root: View, isChecked: Boolean = true) {
        val textColor = if (isChecked) checkedTextColor else unCheckedTextColor
        val drawable = if (isChecked) checkedDrawable else unCheckedDrawable
        when (index) {
            0 -> {
                root.findViewById<TextView>(R.id.tv_10s).apply {
                    setTextColor(textColor)
                    background = drawable
                }
            }
            1 -> {
                root.findViewById<TextView>(R.id.tv_20s).apply {
                    setTextColor(textColor)
                    background = drawable
                }
            }
            2 -> {
                root.findViewById<TextView>(R.id.tv_30s).apply {
                    setTextColor(textColor)
                    background = drawable
                }
            }
            3 -> {
                root.findViewById<TextView>(R.id.tv_60s).apply {
                    setTextColor(textColor)
                    background = drawable
                }
            }
        }
        // Only the checking call updates state and the label, so unchecking never changes
        // checkedIndex. Example: index 2 sets checkedIndex to 2 and the label is formatted with
        // 30.
        if (isChecked) {
            checkedIndex = index
            root.findViewById<TextView>(R.id.tv_roll_call_time).apply {
                text = getString(R.string.base_live_roll_call_count_down_setting, getRollCallTime())
            }
        }
    }

    /**
     * Maps the picker index to seconds; this value is both shown in tv_roll_call_time and sent to
     * startRollCall.
     */
    private fun getRollCallTime(): Int {
        return when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }
    }

    /**
     * Sizes the empty view to the measured height of the user container's parent, which is only
     * known after layout; callers therefore run this inside rootView.post. Before layout the
     * height would be 0.
     */
    private fun addEmptyList(container: ViewGroup): ViewGroup {
        val containerHeight = (container.parent as ViewGroup).measuredHeight
        val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight).apply {
            gravity = Gravity.CENTER
        }
        // A view that still has a parent cannot be added again, since addView throws
        // IllegalStateException, so the shared emptyView is detached first.
        removeViewFromParent(emptyView)
        container.addView(emptyView, param)
        return emptyView
    }

    /**
     * Returns null for an empty list so callers can treat null as "show the empty view for this
     * tab".
     */
    private fun addUserList(users: List<LPRoomRollCallResultModel.User>): ViewGroup? {
        if (users == null || users.isEmpty()) return null
        // Each call builds a new vertical column of centred names with 4dp top and bottom padding
        // per row.
        val container = LinearLayout(context!!).apply {
            orientation = LinearLayout.VERTICAL
        }
        users.forEach { user ->
            TextView(container.context).also {
                it.text = user.name
                it.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(container.context, R.attr.base_theme_window_main_text_color))
                it.gravity = Gravity.CENTER
                it.setPadding(0, DisplayUtils.dip2px(container.context, 4f), 0, DisplayUtils.dip2px(container.context, 4f))
            }.run { container.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        }
        return container
    }

    /**
     * Every call clears the container and rebuilds the phase from scratch, discarding the previous
     * listeners. countDown is used only by Going and CoolDown.
     */
    fun showRollCallState(status: RollCallStatus?, countDown: Int = 0) {
        container.removeAllViews()
        when (status) {
            RollCallStatus.None,
            RollCallStatus.Start -> {
                // Inflating with a null parent drops the layout root's XML layout params, so the
                // container's default params apply when it is added.
                val rootView = View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(rootView)
                setDefaultStyle(rootView)
                rootView.findViewById<TextView>(R.id.tv_10s).setOnClickListener { clickRollCallTime(rootView, 0) }
                rootView.findViewById<TextView>(R.id.tv_20s).setOnClickListener { clickRollCallTime(rootView, 1) }
                rootView.findViewById<TextView>(R.id.tv_30s).setOnClickListener { clickRollCallTime(rootView, 2) }
                rootView.findViewById<TextView>(R.id.tv_60s).setOnClickListener { clickRollCallTime(rootView, 3) }
                rootView.findViewById<StateTextView>(R.id.tv_confirm)
                        .setOnClickListener {
                            // Only asks the tool box view model to start; this screen stays on the
                            // picker until showRollCallState is called again with another status.
                            routerListener?.liveRoom?.toolBoxVM?.startRollCall(getRollCallTime())
                        }
            }
            RollCallStatus.Going -> {
                val rootView = View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(rootView)
                // The same span logic as setRollCallCountDown: the first one or two characters are
                // coloured, since the formatted text begins with the number. Example: 9 colours
                // index 0 only; 15 colours indices 0 and 1.
                val countdownTipResult = getString(R.string.base_live_roll_call_count_down_result, countDown)
                val spannableString = SpannableString(countdownTipResult).apply {
                    val digitCount = if (countDown >= 10) 2 else 1
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, digitCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                rootView.findViewById<TextView>(R.id.tv_countdown_tip).text = spannableString
            }
            RollCallStatus.CoolDown,
            RollCallStatus.End -> {
                val nilModel = lpRoomRollCallResultModel ?: return
                // Each rebuild starts on the not-answered tab, matching the styling applied below.
                selectResultIndex = 0
                val rootView = View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                // A null list counts as 0 people, which feeds the empty-result check further down.
                val ackCount = lpRoomRollCallResultModel?.ackList?.size ?: 0
                val nackCount = lpRoomRollCallResultModel?.nackList?.size ?: 0
                rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).also {
                    it.text = getString(R.string.base_live_roll_call_result_answer_count, ackCount)
                }
                rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).also {
                    it.text = getString(R.string.base_live_roll_call_result_not_answer_count, nackCount)
                }
                // 默认显示未应答人数
                rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                var nAckUserView: ViewGroup? = null
                var ackUserView: ViewGroup? = null
                var emptyListView: ViewGroup? = null
                // During CoolDown with seconds left the re-roll button is disabled and shows the
                // remaining time; End, or CoolDown at 0, enables it. setRollCallCountDown(isGoing
                // = false) later updates this same button.
                if (status == RollCallStatus.CoolDown && countDown != 0) {
                    rootView.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again_count_down, countDown)
                    rootView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = false
                } else {
                    rootView.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again)
                    rootView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = true
                }

                rootView.findViewById<StateTextView>(R.id.tv_roll_call)
                        .setOnClickListener {
                            // Moves the shared status back to Start and shows the picker; no roll
                            // call starts until the confirm button there is tapped.
                            routerListener?.rollCallStatus = RollCallStatus.Start
                            showRollCallState(RollCallStatus.Start)
                        }

                // Tab listeners read nAckUserView, ackUserView and emptyListView when clicked, not
                // when registered, so they see the lists assigned further down and the empty view
                // set inside rootView.post.
                rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setOnClickListener {
                    if (selectResultIndex == 0) return@setOnClickListener
                    selectResultIndex = 0
                    rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                    rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                    rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                    rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                    if (nAckUserView != null) {
                        nAckUserView?.visibility = View.VISIBLE
                        ackUserView?.visibility = View.GONE
                        emptyListView?.visibility = View.GONE
                    } else {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.GONE
                        emptyListView?.visibility = View.VISIBLE
                    }
                }

                // Mirror of the not-answered tab: shows the answered list when it exists,
                // otherwise the shared empty view.
                rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setOnClickListener {
                    if (selectResultIndex == 1) return@setOnClickListener
                    selectResultIndex = 1
                    rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = selectDrawable
                    rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = unSelectDrawable
                    rootView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(unCheckedTextColor)
                    rootView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(checkedTextColor)
                    if (ackUserView != null) {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.VISIBLE
                        emptyListView?.visibility = View.GONE
                    } else {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.GONE
                        emptyListView?.visibility = View.VISIBLE
                    }
                }

                // With nobody in either list no fixed height is applied and no user lists are
                // built; only the empty view is added once layout has run.
                if (ackCount == 0 && nackCount == 0) {
                    container.addView(rootView)
                    // Skips the work if the fragment lost its context before the posted runnable
                    // ran, since addEmptyList needs it to build emptyView.
                    rootView.post {
                        context ?: return@post
                        val userContainer = rootView.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyListView = addEmptyList(userContainer)
                    }
                    return
                }

                // pad: 450/768 of the screen height; otherwise the screen height minus 100dp
                val contentHeight =
                        if (DisplayUtils.isPad(container.context))
                            (DisplayUtils.getScreenHeightPixels(container.context) * 450.0 / 768).toInt()
                        else
                            DisplayUtils.getScreenHeightPixels(container.context) - DisplayUtils.dip2px(container.context, 100f)
                // Fixed height example: a pad with a 1536px screen gets 900px; a phone with a
                // 1920px screen at density 3 gets 1920 − 300 = 1620px.
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight)
                container.addView(rootView, layoutParams)

                // Runs after the synchronous addUserList calls below, so nAckUserView is already
                // set. The empty view is appended last, and this block then shows only the
                // not-answered list, or the empty view if that list is null.
                rootView.post {
                    context ?: return@post
                    val userContainer = rootView.findViewById<LinearLayout>(R.id.ll_user_container)
                    emptyListView = addEmptyList(userContainer)
                    if (nAckUserView != null) {
                        nAckUserView?.visibility = View.VISIBLE
                        ackUserView?.visibility = View.GONE
                        emptyListView?.visibility = View.GONE
                    } else {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.GONE
                        emptyListView?.visibility = View.VISIBLE
                    }
                }

                // add UnAnkList
                nAckUserView = addUserList(nilModel.nackList)
                // Both lists are added visible and stacked; they remain so until the posted
                // runnable above hides the answered list.
                nAckUserView?.let {
                    val userContainer = rootView.findViewById<LinearLayout>(R.id.ll_user_container)
                    userContainer.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }

                // add ankList
                ackUserView = addUserList(nilModel.ackList)
                ackUserView?.let {
                    val userContainer = rootView.findViewById<LinearLayout>(R.id.ll_user_container)
                    userContainer.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Updates the current screen in place without re-inflating. isGoing true rewrites the
     * countdown tip; false drives the result screen's re-roll button, which is enabled only at 0.
     * Views missing from the current phase make the ?. calls do nothing.
     */
    fun setRollCallCountDown(countDown: Int, isGoing: Boolean = true) {
        if (isDetached) {
            return
        }

        if (isGoing) {
            val countdownTipResult = getString(R.string.base_live_roll_call_count_down_result, countDown)
            val spannableString = SpannableString(countdownTipResult).apply {
                val digitCount = if (countDown >= 10) 2 else 1
                // container.context goes through the lazy container, so the fragment view must
                // exist at this point.
                setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, digitCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = spannableString
        } else {
            if (countDown == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = true
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again)
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = false
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again_count_down, countDown)
            }
        }
    }

    /**
     * Removes the view from its current parent when it has one; a null view or a view without a
     * parent is left as is.
     */
    private fun removeViewFromParent(view: View?) {
        val parent = view?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
