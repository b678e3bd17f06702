/*
 * Follows the room's chat for the panel: the list size and items come straight from the room's
 * chatVM, and subscribe records who sent the latest message and counts unread ones from others.
 * Both streams switch to the main thread before they touch state, and both disposables go into
 * compositeDisposable, so disposing it ends them together.
 */
package com.baijiayun.liveshow.ui.chat

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.base.BaseViewModel
import com.baijiayun.liveshow.ui.base.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/** The chat panel's messages: the room's list, who sent the latest, and how many are unread. */
class ChatViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    enum class MsgType { None, Me, Other }

    val notifyDataSetChange = MutableLiveData<Boolean>()
    val notifyItemInsert = MutableLiveData<Int>()
    var receiveMsgType = MsgType.None
    var receivedNewMsgNum = 0

    /**
     * Recomputed on each access, so it always matches the room's current list.
     */
    val count: Int
        get() = routerViewModel.liveRoom.chatVM.messageCount

    fun getMessage(position: Int): IMessageModel = routerViewModel.liveRoom.chatVM.getMessage(position)

    override fun subscribe() {
        val chatVM = routerViewModel.liveRoom.chatVM
        compositeDisposable.addAll(
                chatVM.observableOfReceiveMessage
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Compared by userId; the current user's own message sets Me but never
                            // adds to receivedNewMsgNum, which only grows here.
                            if (it.from.userId == routerViewModel.liveRoom.currentUser.userId) {
                                receiveMsgType = MsgType.Me
                            } else {
                                receiveMsgType = MsgType.Other
                                receivedNewMsgNum++
                            }
                        },
                chatVM.observableOfNotifyDataChange
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { notifyDataSetChange.value = true })
    }
}
