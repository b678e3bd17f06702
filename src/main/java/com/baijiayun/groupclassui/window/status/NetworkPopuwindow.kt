/*
 * Shows a popup panel with network statistics: up-link and down-link packet loss, video and audio
 * bitrates, and the device's brand, model and IP address. Construction creates a
 * StatusBarPresenter with this view, gives it the router, subscribes it, styles the inflated
 * panel, sets its icons and device fields, and passes it to the base popup through createView. The
 * StatusBarContract.View show callbacks write formatted values into the panel's TextViews. The
 * class-name, class-time and reset-text callbacks do nothing. onDestroy destroys the presenter.
 */
package com.baijiayun.groupclassui.window.status

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.NetworkUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow

import java.util.Locale

@SuppressLint("SetTextI18n")
class NetworkPopuwindow(context: Context, router: IRouter) : BaseAutoArrangePopupWindow(context), StatusBarContract.View {

    /**
     * Inflated with no parent on first access, which happens in initView. Every later callback
     * looks its TextViews up inside this view.
     */
    private val container: View by lazy {
        View.inflate(context, R.layout.bjy_group_network_window, null)
    }

    /**
     * Created on first access in initView, with this popup as its view. The presenter passed to
     * setPresenter is ignored, so this is the only presenter the popup talks to.
     */
    private val presenter: StatusBarPresenter by lazy {
        StatusBarPresenter(this, context)
    }

    init {
        initView(router)
    }

    private fun initView(router: IRouter) {
        // The router is given to the presenter before subscribe() is called.
        presenter.setRouter(router)
        presenter.subscribe()
        setDirectionMode(1)

        container?.run {
            // Builds the panel background: corner radius from a dimension resource, a 1-pixel
            // stroke, and a fill colour read from the current theme attribute.
            val drawable = DrawableBuilder()
                .cornerRadius(this@NetworkPopuwindow.context.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(this@NetworkPopuwindow.context, R.color.base_bg_stroke_10))
                .strokeWidth(1)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    this@NetworkPopuwindow.context,
                    R.attr.base_theme_brand_container_color)
                )
                .build()
            background = drawable
        }


        // uplink icon
        val upLinkIcon = VectorDrawableCompat.create(
            context.resources,
            R.drawable.base_ic_uplink_pad, null)?.apply {
            // setCompoundDrawables draws using the drawable's own bounds, so without this 16dp
            // square the icon would have zero size. If create returns null, the TextViews get no
            // icon.
            setBounds(
                0,
                0,
                DisplayUtils.dip2px(
                    context,
                    16f),
                DisplayUtils.dip2px(
                    context,
                    16f))
        }

        // downlink icon
        val downLinkIcon = VectorDrawableCompat.create(
            context.resources,
            R.drawable.base_ic_downlink_pad, null)?.apply {
            setBounds(0, 0, DisplayUtils.dip2px(context, 16f),
                DisplayUtils.dip2px(context, 16f))
        }

        // loss rate icons
        container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).setCompoundDrawables(upLinkIcon, null, null, null)
        // The same up-link and down-link drawable instances are shared by the loss-rate, video and
        // audio rows.
        container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).setCompoundDrawables(downLinkIcon, null, null, null)

        // video bitrate icons
        container.findViewById<TextView>(R.id.window_network_video_up_link_value).setCompoundDrawables(upLinkIcon, null, null, null)
        container.findViewById<TextView>(R.id.window_network_video_down_link_value).setCompoundDrawables(downLinkIcon, null, null, null)

        // audio bitrate icons
        container.findViewById<TextView>(R.id.window_network_audio_up_link_value).setCompoundDrawables(upLinkIcon, null, null, null)
        container.findViewById<TextView>(R.id.window_network_audio_down_link_value).setCompoundDrawables(downLinkIcon, null, null, null)

        // device model
        container.findViewById<TextView>(R.id.window_network_device_type_value).apply {
            // Brand and model come from android.os.Build and are set once. They are not refreshed
            // later.
            text = Build.BRAND + " " + Build.MODEL
        }

        // device ip address
        container.findViewById<TextView>(R.id.window_network_device_ip_value).apply {
            // The IP address is read once, when the popup is built. It does not follow later
            // network changes.
            text = NetworkUtils.getIPAddress(this@NetworkPopuwindow.context)
        }



        createView(container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base popup has done its own teardown.
        presenter.destroy()
    }

    override fun initViewDataHashMap() {
        // not used
    }

    override fun show(anchor: View) {
        showWithViewOfDirection(anchor, -2)
    }

    override fun setPresenter(presenter: StatusBarContract.Presenter) {
        // the presenter is created internally
    }

    override fun showClassName(className: String) {
        // not used
    }

    override fun showClassTime(classTime: String) {
        // not used
    }

    override fun showDownLinkBitrate(videoBitrate: Double, audioBitrate: Double) {
        // The video bitrate decides both rows. When it is -1.0, video and audio both show "- -"
        // and the audio value is ignored.
        if (videoBitrate == -1.0) {
            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = "- -"
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = "- -"
        } else {
            // Locale.CHINA keeps '.' as the decimal separator whatever the device locale is. For
            // example, 1234.567 becomes "1234.57kbps".
            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = String.format(Locale.CHINA, "%.2f", videoBitrate) + "kbps"
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = String.format(Locale.CHINA, "%.2f", audioBitrate) + "kbps"
        }

    }

    /**
     * downLinkNetStatus is not used here. Only the loss rate is shown.
     */
    override fun showDownLinkLossRate(lossRate: Double, downLinkNetStatus: LPConstants.MediaNetworkQuality) {
        if (lossRate == -1.0) {
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text = "- -"
        } else {
            // Two decimals plus a percent sign. For example, 2.5 becomes "2.50%".
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value)
                .text = String.format(Locale.CHINA, "%.2f", lossRate) + "%"
        }
    }

    override fun showUpLinkBitrate(videoBitrate: Double, audioBitrate: Double) {
        // Same rules as the down-link bitrates, applied to the up-link rows.
        if (videoBitrate == -1.0) {
            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = "- -"
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = "- -"
        } else {
            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = String.format(Locale.CHINA, "%.2f", videoBitrate) + "kbps"
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = String.format(Locale.CHINA, "%.2f", audioBitrate) + "kbps"
        }
    }

    override fun showUpLinkLossRate(lossRate: Double, upLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // Same as the down-link loss rate. A value of -1.0 shows "- -", and upLinkNetStatus is
        // ignored.
        if (lossRate == -1.0) {
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text = "- -"
        } else {
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value)
                .text = String.format(Locale.CHINA, "%.2f", lossRate) + "%"
        }
    }

    override fun showResetStatusBarText() {
        // not used
    }
}
