/*
 * Pops up an award graphic over a layout that holds a gift image and a light image. Each startAnim
 * call sets the light swinging without end, 2.6 s per leg, and scales the whole view up from 0 to
 * full size in 300 ms. A runnable posted 2 s later shrinks the view back to 0 in 300 ms and then
 * stops the swing. Calling cancelAnim first keeps repeated starts from stacking, while detaching
 * from the window tears down every animator and hides the view.
 */
package com.baijiayun.liveshow.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.baijiayun.liveshow.ui.R

class CustomerGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var userName  = ""

    private var rotationAnimator: ObjectAnimator? = null
    private var scaleInAnimatorSet: AnimatorSet? = null
    private var scaleOutAnimatorSet: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bjls_group_layout_award, this)
        // A FrameLayout skips onDraw by default; this lets invalidate() after setUserName lead to
        // a redraw.
        setWillNotDraw(false)
    }

    fun setUserName(userName: String) {
        this.userName = userName
        invalidate()
    }

    /**
     * 取消动画
     */
    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        removeCallbacks(animtorRunnable)
    }

    /**
     * 释放动画并隐藏视图
     */
    private fun destroyAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleOutAnimatorSet?.removeAllListeners()
        scaleOutAnimatorSet = null

        scaleInAnimatorSet?.cancel()
        scaleInAnimatorSet?.removeAllListeners()
        scaleInAnimatorSet = null

        rotationAnimator?.cancel()
        rotationAnimator?.removeAllListeners()
        rotationAnimator = null

        removeCallbacks(animtorRunnable)
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }

    fun setImageResource(res:Int){
        findViewById<ImageView>(R.id.ivGift).setImageResource(res)
    }

    fun startAnim() {
        cancelAnim()

        // With REVERSE mode, the light turns 0 to 360 degrees and then back, with each leg taking
        // 2.6 s.
        rotationAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivLight), "rotation", 0f, 360f)
        rotationAnimator?.apply {
            duration = 2600
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }

        scaleInAnimatorSet = AnimatorSet()

        // The keyframes 0, 0.8 and 1 are spread over 300 ms with deceleration, so the view grows
        // quickly and then settles.
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet?.apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            playTogether(scaleX, scaleY)
        }?.start()
        //2秒后执行缩小的动画
        postDelayed(animtorRunnable, 2000)
    }

    /**
     * Posted through the view's own queue, so removeCallbacks in cancelAnim or destroyAnim can
     * withdraw it before it runs.
     */
    private val animtorRunnable = Runnable {
        scaleOutAnimatorSet = AnimatorSet()

        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)

        scaleOutAnimatorSet!!.apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            play(scaleX).with(scaleY)

            addListener(object : AnimatorListenerAdapter() {
                // After the shrink, the swing and the scale-in set are released; the view stays at
                // scale 0 rather than being hidden.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rotationAnimator?.cancel()
                    rotationAnimator = null

                    scaleInAnimatorSet?.cancel()
                    scaleInAnimatorSet?.removeAllListeners()
                    scaleInAnimatorSet = null
                }
            })
        }.start()
    }
}
