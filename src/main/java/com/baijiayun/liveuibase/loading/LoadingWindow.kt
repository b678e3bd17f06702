/*
 * Shows a loading screen while a live room is entered or reconnected, and passes the SDK's launch
 * callbacks on to a caller's listener. Each entry method resets the progress bar, stores the
 * caller's listener and hands the single shared launchListener to LiveSDK or to the room. That
 * listener animates the bar on every step and forwards success or error to whichever listener was
 * stored last. At step 2 it also applies the stored room's partner branding. The view is inflated
 * once, at construction, and counts as showing while it is attached to a parent.
 */
package com.baijiayun.liveuibase.loading

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPLaunchListener
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.getParentViewGroup

class LoadingWindow(private val activity: Activity, private val checkUnique: Boolean) {

    private var animator: ObjectAnimator? = null
    /**
     * Inflated with no parent, so the caller decides where it is attached; the init block below
     * forces inflation as soon as the window is built.
     */
    val view: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.uibase_fragment_loading, null)
    }

    private var progressBar: ProgressBarWithNumber? = null
    private var ivBg: ImageView? = null
    private var ivCustomIcon: ImageView? = null

    private var liveRoom: LiveRoom? = null
    private var onLoadingCompleteListener: OnLoadingCompleteListener? = null
    /**
     * Shared by every enterRoom and reconnect call, so callbacks always reach the listener that
     * was set most recently.
     */
    private val launchListener: LPLaunchListener = object : LPLaunchListener {
        override fun onLaunchSuccess(liveRoom: LiveRoom) {
            onLoadingCompleteListener?.onLoadingComplete(liveRoom)
        }

        override fun onLaunchError(error: LPError) {
            onLoadingCompleteListener?.onLoadingError(error)
        }

        @SuppressLint("ObjectAnimatorBinding")
        override fun onLaunchSteps(step: Int, total: Int) {
            // Read before cancelAnimator resets the bar to 0, so the new animation starts from
            // where the bar was; for example, going from step 1 to step 2 of 5 animates from 20 to
            // 40.
            val oldProgress = progressBar!!.progress
            val totalProgress = step * 100 / total
            cancelAnimator()
            animator = ObjectAnimator.ofInt(progressBar, "progress", oldProgress, totalProgress)
            animator?.duration = 400
            animator?.interpolator = AccelerateDecelerateInterpolator()
            animator?.start()

            onLoadingCompleteListener?.onLoadingSteps(step, total)

            // Branding needs the room stored by enterRoom; a non-local return skips it unless
            // there is a partner config and this is step 2.
            liveRoom?.let {
                if (it.partnerConfig == null || step != 2)
                    return

                val iconUrl = liveRoom!!.partnerConfig.smallCourseLogo.loadingCustomIconUrl
                // With no background URL, a fixed dark color is used instead.
                if (!TextUtils.isEmpty(liveRoom!!.partnerConfig.smallCourseLogo.loadingBgUrl)) {
                    ivBg?.let { iv ->
                        Glide.with(activity).load(liveRoom!!.partnerConfig.smallCourseLogo.loadingBgUrl).into(iv)
                    }
                } else {
                    ivBg?.setBackgroundColor(ContextCompat.getColor(activity, R.color.base_dark_loading_window_bg))
                }

                if (!TextUtils.isEmpty(iconUrl)) {
                    ivCustomIcon?.let { iv ->
                        (Glide.with(activity).load(iconUrl)).apply(RequestOptions().error(R.drawable.base_ic_vector_logo_blue)).into(iv)
                    }
                } else {
                    ivCustomIcon?.setImageResource(R.drawable.base_ic_vector_logo_blue)
                }

                progressBar!!.setDescColor(liveRoom!!.partnerConfig.progressTextColor)
                progressBar!!.setProgressBarColor(liveRoom!!.partnerConfig.progressBarColor)
            }

        }
    }

    init {
        progressBar = view.findViewById(R.id.window_loading_progressbar)
        ivBg = view.findViewById(R.id.window_loading_bg_iv)
        ivCustomIcon = view.findViewById(R.id.window_loading_logo_iv)
    }

    /**
     * Stops any running progress animation and puts the bar back to 0 before a new launch.
     */
    fun cancelAnimator() {
        if (animator != null && animator!!.isRunning)
            animator?.cancel()
        progressBar?.progress = 0
    }

    fun enterRoom(liveRoom: LiveRoom? = null, roomId: String, onLoadingCompleteListener: OnLoadingCompleteListener): LiveRoom {
        cancelAnimator()
        this.onLoadingCompleteListener = onLoadingCompleteListener
        // Without an existing room, a new one is created from roomId; otherwise the given room is
        // reused and reconnected with the same listener.
        this.liveRoom = if (liveRoom == null) LiveSDK.enterRoom(activity, roomId, launchListener) else {
            liveRoom.apply {
                reconnect(launchListener)
            }
        }

        return this.liveRoom!!
    }

    /**
     * 获取Window父容器
     */
    fun getParentViewGroup(): ViewGroup? {
        return getParentViewGroup(view)
    }

    /**
     * Window是否正在显示中
     */
    fun isLoading(): Boolean {
        // The window is treated as showing exactly while its view has a ViewGroup parent.
        return getParentViewGroup(view) != null
    }

    fun reconnect(room: LiveRoom?, onLoadingCompleteListener: OnLoadingCompleteListener) {
        cancelAnimator()
        this.onLoadingCompleteListener = onLoadingCompleteListener
        // The stored room is left unchanged, so later branding still uses the room from the last
        // enterRoom.
        room?.reconnect(launchListener)
    }

    fun enterRoom(joinCodeEnterRoomModel: LPJoinCodeEnterRoomModel, onLoadingCompleteListener: OnLoadingCompleteListener): LiveRoom {
        cancelAnimator()
        this.onLoadingCompleteListener = onLoadingCompleteListener
        this.liveRoom = LiveSDK.enterRoom(activity, joinCodeEnterRoomModel, launchListener)
        return this.liveRoom!!
    }

    fun enterRoom(signEnterRoomModel: LPSignEnterRoomModel, onLoadingCompleteListener: OnLoadingCompleteListener): LiveRoom {
        cancelAnimator()
        this.onLoadingCompleteListener = onLoadingCompleteListener
        this.liveRoom = LiveSDK.enterRoom(activity, signEnterRoomModel, launchListener)
        return this.liveRoom!!
    }
}
