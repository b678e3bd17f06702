/*
 * onCreate lays out the room, adds the main video and chat panels at once, wires the like, gift,
 * share and shop buttons, observes the RouterViewModel's actions and starts entering. Entry runs
 * through a LoadingWindow laid over the content. On success the room is stored here and in the
 * RouterViewModel, a LiveRoomViewModel is made and subscribed, and the main screen is asked for;
 * on failure the error panel replaces whatever the error container held. A lost room server
 * re-enters through a new LoadingWindow in reconnect mode, keeping the existing room and view
 * models. The companion holds settings the host app can replace: the gift list, the send interval,
 * and the gift and share listeners.
 */
package com.baijiayun.liveshow.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveGiftModel
import com.baijiayun.liveshow.ui.LiveRoomViewModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.chat.ChatPadFragment
import com.baijiayun.liveshow.ui.chat.MessageSendFragment
import com.baijiayun.liveshow.ui.error.ErrorFragmentModel
import com.baijiayun.liveshow.ui.error.ErrorPadFragment
import com.baijiayun.liveshow.ui.mainvideopanel.MainVideoFragment
import com.baijiayun.liveshow.ui.toolbox.gift.GiftDialogFragment
import com.baijiayun.liveshow.ui.toolbox.share.ShareDialogFragment
import com.baijiayun.liveshow.ui.view.CustomerGiftView
import com.baijiayun.liveshow.ui.view.shop.ShopContainerFragment
import com.baijiayun.liveuibase.listeners.share.LPShareListener
import com.baijiayun.liveuibase.loading.LoadingWindow
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener

/**
 * The live-show room: enters the room its intent's data url describes (the query LiveSDK.enterRoom
 * reads) through the loading window, then shows the video, chat, likes, gifts, share and shop, or
 * the error screen; a dropped room server enters again through the loading window.
 */
open class LiveRoomBaseActivity : AppCompatActivity(), RouterListener {
    /**
     * Made on first use, which is in observeActions during onCreate.
     */
    private val routerViewModel by lazy { getViewModel { RouterViewModel() } }
    /**
     * Set as soon as loading.enterRoom returns and again on completion; a reconnect leaves it as
     * it is.
     */
    private var room: LiveRoom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bjls_activity_live_room)
        // commitNow adds both panels before observeActions and enterRoom run, so they exist when
        // the first room events arrive.
        supportFragmentManager.beginTransaction()
                .add(R.id.bjls_main_video_container, MainVideoFragment.newInstance())
                .add(R.id.bjls_chat_container, ChatPadFragment.newInstance())
                .commitNow()
        // Each tap asks for one like; before a room is set, the tap does nothing.
        findViewById<View>(R.id.bjls_like).setOnClickListener { room?.liveShowVM?.requestSendLiveLike(1) }
        findViewById<View>(R.id.bjls_gift).setOnClickListener { GiftDialogFragment().show(supportFragmentManager, "gift") }
        findViewById<View>(R.id.bjls_share).setOnClickListener { ShareDialogFragment().show(supportFragmentManager, "share") }
        findViewById<View>(R.id.bjls_shop).setOnClickListener {
            // Each tap puts a fresh shop panel in place of any shown; removeShopFragment takes it
            // away.
            supportFragmentManager.beginTransaction().replace(R.id.bjls_shop_container, ShopContainerFragment()).commitNow()
        }
        observeActions()
        enterRoom()
    }

    override fun onDestroy() {
        // Quits even while entry is under way, since room is set as soon as loading.enterRoom
        // returns.
        room?.quitRoom()
        super.onDestroy()
    }

    private fun observeActions() {
        // Only a true value opens the message dialog; false or null does nothing.
        routerViewModel.actionShowSendMessageFragment.observe(this, Observer {
            if (it == true) MessageSendFragment.newInstance().show(supportFragmentManager, "message")
        })
        // Each counter shows its latest value after a fixed label.
        routerViewModel.actionLiveLikeCount.observe(this, Observer { text(R.id.bjls_like_count, "点赞 $it") })
        routerViewModel.giftCount.observe(this, Observer { text(R.id.bjls_gift_count, "礼物 $it") })
        routerViewModel.userCount.observe(this, Observer { text(R.id.bjls_user_count, "在线 $it") })
        routerViewModel.actionLiveGiftSend.observe(this, Observer { showGift(it) })
        routerViewModel.actionShowError.observe(this, Observer {
            // This error panel gets true as its last flag, where an entry failure gets false; the
            // second text is the error's own message.
            showError(ErrorFragmentModel("你已被移出直播间", it.message, true))
        })
    }

    /**
     * Enters through the loading window, shown over the room until the room is in or fails; given
     * the room, whose room server dropped, enters it again.
     */
    private fun enterRoom(reconnecting: LiveRoom? = null) {
        // Every attempt, reconnects included, gets its own LoadingWindow added over the activity's
        // content.
        val loading = LoadingWindow(this, false)
        findViewById<ViewGroup>(android.R.id.content).addView(loading.view)
        val listener = object : OnLoadingCompleteListener {
            override fun onLoadingSteps(step: Int, totalStep: Int) {
            }

            override fun onLoadingError(error: LPError) {
                // The loading view is removed before either outcome is shown; with no parent,
                // nothing is removed.
                loading.getParentViewGroup()?.removeView(loading.view)
                showError(ErrorFragmentModel("进入直播间失败", error.message, false))
            }

            override fun onLoadingComplete(liveRoom: LiveRoom) {
                loading.getParentViewGroup()?.removeView(loading.view)
                // A reconnect only needs the window gone: room, view models and room listener stay
                // those of the first entry, so nothing is subscribed twice.
                if (reconnecting != null) {
                    return
                }
                room = liveRoom
                routerViewModel.liveRoom = liveRoom
                getViewModel { LiveRoomViewModel(routerViewModel) }.subscribe()
                // Tells the panels, through the shared RouterViewModel, to show the main screen.
                routerViewModel.actionNavigateToMain.value = true
                liveRoom.setOnLiveRoomListener {
                    // Only a lost room server leads to re-entry, and never once the activity is
                    // destroyed; the same room is passed on, so the reconnect keeps it.
                    if (it.code == LPError.CODE_ROOM_SERVER_LOST && !isDestroyed) enterRoom(liveRoom)
                }
            }
        }
        if (reconnecting != null) {
            loading.reconnect(reconnecting, listener)
        } else {
            // With no intent data, the string "null" is passed on, since Kotlin's toString on a
            // null value gives that text.
            room = loading.enterRoom(null, intent.data.toString(), listener)
        }
    }

    /** The error screen's retry: leaves it and enters the room again. */
    fun retryEnterRoom() {
        // The error panel is removed at once, before the old room is quit and entry starts over.
        supportFragmentManager.findFragmentById(R.id.bjls_error_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        room?.quitRoom()
        enterRoom()
    }

    private fun showError(model: ErrorFragmentModel) {
        // Allowing state loss lets an error show even after the activity saved its state; a newer
        // error replaces the older panel.
        supportFragmentManager.beginTransaction()
                .replace(R.id.bjls_error_container, ErrorPadFragment.newInstance(model))
                .commitNowAllowingStateLoss()
    }

    /** A gift sent: a line in the feed and, for a gift on offer here, its award. */
    private fun showGift(gift: LPLiveGiftModel) {
        // Every gift gets a line in the feed; only a type found in giftModels, for example 2, also
        // plays its award with that gift's image.
        text(R.id.bjls_gift_feed, "${gift.name} 送出礼物 x${gift.count}")
        val award = findViewById<CustomerGiftView>(R.id.bjls_gift_award)
        // The first model with the same type wins; an unknown type leaves the award view as it
        // was.
        giftModels.firstOrNull { it.type == gift.type }?.let {
            award.setImageResource(it.imgResId)
            award.visibility = View.VISIBLE
            award.startAnim()
        }
    }

    private fun text(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    /**
     * Null until the first enterRoom call returns.
     */
    override fun getLiveRoom(): LiveRoom? = room

    override fun removeShopFragment() {
        supportFragmentManager.findFragmentById(R.id.bjls_shop_container)?.let {
            // Unlike the commitNow calls above, this commit runs later and may be made after state
            // is saved.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /** A gift picked in the gift dialog, for the host app to hear. */
    interface GiftClickListener {
        fun onClick(view: View, liveRoom: LiveRoom?, extra: Any?, model: LPLiveGiftModel, position: Int)
    }

    /**
     * Public, static for Java callers, so a host app can replace any of these before the room uses
     * them.
     */
    companion object {
        /** The gifts on offer, by type. */
        @JvmStatic
        var giftModels: List<LPLiveGiftModel> = listOf(gift(1, R.drawable.bjls_ic_gift_flower, false),
                gift(2, R.drawable.bjls_ic_gift_rocket, true))

        /** The least time between two gifts sent, in milliseconds. */
        @JvmStatic
        var giftSendTimeOut = 3000L

        /**
         * Null until the host app sets one.
         */
        @JvmStatic
        var lpRoomGiftClickListener: GiftClickListener? = null

        /** The host app's share targets; none until the host sets its own. */
        @JvmStatic
        var lpRoomShareClickListener: LPShareListener = object : LPShareListener {
            override fun setShareList() = emptyList<com.baijiayun.liveuibase.listeners.share.LPShareModel>()

            override fun onShareClicked(context: android.content.Context?, shareType: Int) {}
        }

        /**
         * Sets type, image and isShowBig on a new model; with the list above, only type 2 has
         * isShowBig true, and other fields keep LPLiveGiftModel's defaults.
         */
        private fun gift(type: Int, imgResId: Int, showBig: Boolean) = LPLiveGiftModel().apply {
            this.type = type
            this.imgResId = imgResId
            isShowBig = showBig
        }
    }
}
