/*
 * Drives the room's main video area: a placeholder panel, a start-class button and either the
 * local camera preview or one remote stream. Nothing is wired until the router view model's
 * navigate-to-main action emits true, which runs initSuccess to fetch the recorder and player and
 * subscribe to class state, teacher presence, local media changes and, for non-teachers, the speak
 * queue. Remote updates go through notifyRemoteView, which picks video, audio or nothing and shows
 * a spinner until the player reports ready. onStop remembers whether camera video was attached and
 * detaches it, onResume restores it, and onDestroyView releases subscriptions and observers.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPConstants.LPUserType
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.livecore.wrapper.LPPlayer
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BasePadFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.bjls_layout_placeholder.*
import kotlinx.android.synthetic.main.bjls_main_video.*

class MainVideoFragment :
    BasePadFragment() {

    // Holds the speak-queue subscriptions made in initSuccess; onDestroyView clears it, which
    // disposes them while leaving the container usable.
    private val disposes by lazy { CompositeDisposable() }
    // Set in onStop from the recorder's attached state and read in onResume; stays false until the
    // first stop that is not a finish.
    private var isAttached = false
    // One lazy instance, so the same reference given to observeForever can be removed later; only
    // a true emission runs initSuccess, while false and null are ignored.
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }

    companion object {
        fun newInstance(): MainVideoFragment {
            return MainVideoFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.bjls_main_video

    // Used both when the player reports ready and when the remote media has no video, so it must
    // cope with the animation never having been loaded.
    fun hideLoading() {
        loadingVideoContainer.visibility = View.GONE

        if (null != loadingViewAnimation) {
            loadingViewAnimation?.cancel()
        }
        ivLoading.clearAnimation()
        videoView.setWaterMarkVisibility(View.INVISIBLE)
    }

    // Created on the first showLoading call; the null check there keeps it from being added to the
    // player twice.
    private var loadingListener: LoadingListener? = null

    // Only readiness matters here: any media reaching ready-to-play hides the spinner, and the
    // other callbacks do nothing.
    inner class LoadingListener : LPPlayerListener {
        override fun onReadyToPlay(mediaId: String) {
            hideLoading()
        }

        override fun onStreamConnectionChange(s: String?, b: Boolean) {

        }

        override fun onPlayVideoSuccess(mediaId: String) {

        }

        override fun onPlayAudioSuccess(mediaId: String) {

        }

        override fun onPlayClose(mediaId: String) {

        }
    }

    private var recorder: LPRecorder? = null
    private var player: LPPlayer? = null
    private var mediaModel: IMediaModel? = null
    private var loadingViewAnimation: Animation? = null

    // Clearing first means a repeated init shows one placeholder instead of stacking several.
    override fun init(view: View) {

        placeHolderContainer.removeAllViews()
        placeHolderContainer.addView(View.inflate(context, R.layout.bjls_layout_placeholder, null))
    }

    override fun observeActions() {
        // observeForever is not bound to the view lifecycle, which is why onDestroyView removes
        // this observer by hand.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    internal fun initSuccess() {
        recorder = routerViewModel.liveRoom.recorder

        player = routerViewModel.liveRoom.player
        player?.setPlayTcpWitIjk(false)

        btStartClass.setOnClickListener {
            routerViewModel.liveRoom.requestClassStart()
        }

        //显示功能初始化
        if (routerViewModel.liveRoom.isTeacher && !routerViewModel.liveRoom.isClassStarted) {
            // A teacher arriving before class starts sees the start button instead of the tip.
            btStartClass.visibility = View.VISIBLE
            tvTip.visibility = View.GONE
        }
        // Teachers and assistants get one empty-state icon, everyone else the student icon.
        ivEmptyHolderIcon.setImageDrawable(ContextCompat.getDrawable(context!!, if (routerViewModel.liveRoom.isTeacherOrAssistant) R.drawable.bjls_ic_video_leave else R.drawable.bjls_ic_video_leave_stu))

        // True: a teacher with camera and mic permission starts the preview and attaches audio and
        // video. False: the teacher's camera is detached, and teachers and assistants get the
        // start button back.
        routerViewModel.isClassStarted.observe(this, Observer<Boolean> {
            if(it==true){
                //上课了
                if (routerViewModel.liveRoom.currentUser.type == LPUserType.Teacher && checkCameraAndMicPermission()) {
                    startLocalVideo()
                    recorder?.attachAVideo()
                }
                btStartClass.visibility = View.GONE
                tvTip.visibility = View.VISIBLE
            }else{
                //下课了
                if (routerViewModel.liveRoom.currentUser.type == LPUserType.Teacher) {
                    stopLocalVideo()
                }
                if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                    btStartClass.visibility = View.VISIBLE
                    tvTip.visibility = View.GONE
                } else {
                    btStartClass.visibility = View.GONE
                    tvTip.visibility = View.VISIBLE
                }
            }
        })

        routerViewModel.isTeacherIn.observe(this, Observer<IUserModel?> {
            // A null value counts as started, so before the first class-state emission the tip
            // shows teacher-presence text rather than the ended text.
            if (routerViewModel.isClassStarted.value != false) { //已经开课
                if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                    ivEmptyHolderIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.bjls_ic_video_leave_stu))
                }
                // A non-null user means a teacher is present, so the tip reports the camera as
                // off; null reports the teacher as away.
                tvTip.text = if (it != null) "主播未开摄像头" else "主播不在，请稍等"
            } else {
                tvTip.text = "直播已结束"
                if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                    ivEmptyHolderIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.bjls_ic_video_leave))
                }
            }
        })

        //连麦状态下播放音视频
        val currentUser = routerViewModel.liveRoom.currentUser
        // Teachers publish their own stream, so only other roles follow remote speakers.
        if (currentUser.type != LPUserType.Teacher) {
            disposes.add(routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<IMediaModel>> {
                    override fun accept(it: List<IMediaModel>) {
                        // Each active user passes through notifyRemoteView in turn, so mediaModel
                        // ends up holding the last entry of the list.
                        it.forEach {
                            notifyRemoteView(it)
                        }
                    }
                }))
            disposes.add(routerViewModel.liveRoom.speakQueueVM.observableOfMediaPublish
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<IMediaModel> {
                    override fun accept(it: IMediaModel) {
                        notifyRemoteView(it)
                    }
                }))
        }
        // Any non-null pair starts the preview and attaches audio and video; the pair's contents
        // are not read.
        routerViewModel.notifyLocalPlayableChanged.observe(this, Observer<Pair<Boolean, Boolean>?> {
            if (it != null) {
                startLocalVideo()
                recorder?.attachAVideo()
            }
        })

        // Any non-null value attaches video only; true and false are treated alike.
        routerViewModel.notifyLocalVideoChanged.observe(this, Observer<Boolean> {
            if (it != null) {
                startLocalVideo()
                recorder?.attachVideo()
            }
        })

        //请求发言用户列表，初始化数据
        routerViewModel.liveRoom.speakQueueVM.requestActiveUsers()
    }

    // Chooses by the model's flags in order: video wins over audio, and with neither the stream is
    // just closed and both views hidden.
    private fun notifyRemoteView(it: IMediaModel) {
        mediaModel = it
        if (it.isVideoOn) {
            videoView.visibility = View.VISIBLE
            cameraView.visibility = View.GONE
            videoView.setZOrderMediaOverlay(true)
            videoView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
            videoView.setMixModeAspectRatio(LPConstants.LPAspectRatio.Fill)
            // Closing this media's current playback first keeps a switch such as audio-only to
            // video from leaving the old stream open.
            player?.playAVClose(it.mediaId)
            player?.playVideo(it.mediaId, videoView, LPConstants.VideoDefinition._720P)
            videoView.setWaterMarkVisibility(View.INVISIBLE)
            // Shown after playVideo starts; LoadingListener.onReadyToPlay hides it once frames are
            // ready.
            showLoading()
        } else if (it.isAudioOn) {
            videoView.visibility = View.GONE
            cameraView.visibility = View.GONE
            player?.playAVClose(it.mediaId)
            player?.playAudio(it.mediaId)
            hideLoading()
        } else {
            videoView.visibility = View.GONE
            cameraView.visibility = View.GONE
            player?.playAVClose(it.mediaId)
            hideLoading()
        }
    }

    // The animation is loaded once and reused; the linear interpolator gives a constant spin
    // speed.
    private fun showLoading() {
        if (loadingListener == null) {
            loadingListener = LoadingListener()
            player?.addPlayerListener(loadingListener)
        }

        loadingVideoContainer.visibility = View.VISIBLE
        if (null == loadingViewAnimation) {
            loadingViewAnimation = AnimationUtils.loadAnimation(context, R.anim.bjls_live_video_loading)
            loadingViewAnimation?.interpolator = LinearInterpolator()
        }
        ivLoading.startAnimation(loadingViewAnimation)
    }

    // Called from resume and several observers, so it only calls publish when the recorder is not
    // already publishing.
    private fun startLocalVideo() {
        cameraView.visibility = View.VISIBLE
        videoView.visibility = View.GONE

        cameraView.setZOrderMediaOverlay(true)
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
        recorder?.setPreview(cameraView)
        recorder?.openBeautyFilter()
        if (recorder?.isPublishing != true) {
            recorder?.publish()
        }
    }

    // Detaches camera video only; publishing and audio are left as they are.
    private fun stopLocalVideo() {
        cameraView.visibility = View.GONE
        recorder?.detachVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposes.clear()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        // Dropping the reference after removal lets a later showLoading register a fresh listener.
        player?.removePlayerListener(loadingListener)
        loadingListener = null
    }

    override fun onResume() {
        super.onResume()
        if (isAttached) {
            startLocalVideo()
            recorder?.attachVideo()
        }

    }

    override fun onStop() {
        super.onStop()
        val activity = activity
        // When the activity is finishing nothing is recorded or detached, and isAttached keeps its
        // previous value.
        if (activity != null && activity.isFinishing) {
            return
        }

        // Read before stopLocalVideo detaches video; read afterwards, it would be false and
        // onResume would never restore the preview.
        isAttached = (recorder?.isVideoAttached) == true
        stopLocalVideo()
    }
}
