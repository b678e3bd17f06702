/*
 * Relays live-room events to the shared RouterViewModel on the main thread: like counts, gifts,
 * kick-out errors, class start and end, teacher presence, gift totals and online user counts.
 * Gifts arrive from a stream and are either shown at once or buffered in a list that a 500 ms
 * timer drains one at a time into actionLiveGiftSend. Every subscription, the timer included, is
 * collected in compositeDisposable inside subscribe(). Initial values for likes, gift total and
 * user count are requested or read there as well, so the UI has a value before the first change
 * event.
 */
package com.baijiayun.liveshow.ui

import android.text.TextUtils
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPLiveGiftModel
import com.baijiayun.liveshow.ui.base.BaseViewModel
import com.baijiayun.liveshow.ui.base.RouterViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LiveRoomViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    /**
     * Both the timer and the gift stream observe on the main thread, so this list is touched from
     * one thread and needs no locking; after each batch is added it holds at most 20 entries.
     */
    private val waitingToShowGifts = ArrayList<LPLiveGiftModel>()

    // Shows one queued gift every 500 ms
    private val giftSendHandler = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Taking index 0 keeps arrival order, and ticks that find the queue empty do
                // nothing, so the timer can keep running the whole time.
                if (waitingToShowGifts.size > 0) {
                    routerViewModel.actionLiveGiftSend.value = waitingToShowGifts.removeAt(0)
                }
            }

    /**
     * Sums count over every gift type; for example, entries with counts 3 and 5 give 8, and an
     * empty map gives 0.
     */
    private fun getAllGiftCount(giftAll: Map<Int, LPLiveGiftModel>): Int {
        var count = 0
        for (giftModel in giftAll.values) {
            count += giftModel.count
        }
        return count
    }

    // Queues the gifts and keeps only the latest 20
    private fun resetGiftSendHandler(lpGiftModels: List<LPLiveGiftModel>) {
        waitingToShowGifts.addAll(lpGiftModels)
        // Drops the oldest entries. For example, 15 queued plus 10 new makes 25, and the copy
        // keeps indices 5 to 24. The copy is needed because subList is a view of this list, which
        // clear() would empty.
        if (waitingToShowGifts.size > 20) {
            val list = ArrayList(waitingToShowGifts.subList(waitingToShowGifts.size - 20, waitingToShowGifts.size))
            waitingToShowGifts.clear()
            waitingToShowGifts.addAll(list)
        } else if (waitingToShowGifts.size == 0) {

        }
    }

    override fun subscribe() {
        routerViewModel.apply {
            compositeDisposable.addAll(
                    liveRoom.liveShowVM.observableOfLiveLikeCountChange
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                actionLiveLikeCount.value = it
                            },
                    liveRoom.liveShowVM.observableOfSendGift
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // A single gift from the current user goes straight to the UI
                                // instead of waiting behind gifts from others. Batches and other
                                // users' gifts are queued.
                                if (it.size == 1 && it[0].userId?.equals(liveRoom.currentUser.userId)!!) {
                                    actionLiveGiftSend.value = it[0]
                                } else {
                                    resetGiftSendHandler(it)
                                }
                            },
                    this@LiveRoomViewModel.giftSendHandler,
                    liveRoom.observableOfKickOutWithError
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                actionShowError.value = it
                            },
                    liveRoom.observableOfClassStart
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                isClassStarted().value = true
                            },
                    liveRoom.observableOfClassEnd
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                isClassStarted().value = false
                            },
                    liveRoom.observableOfUserIn
                            .filter { it.user.type == LPConstants.LPUserType.Teacher }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                isTeacherIn().value = it.user
                            },
                    liveRoom.observableOfUserOut
                            .filter { TextUtils.equals(it, liveRoom.getTeacherUser()?.userId) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                isTeacherIn().value = null
                            }
            )
            liveRoom.liveShowVM.requestLiveLikeCount()

            // The gift total is kept only for a teacher or assistant. The current total is set
            // first, and each later change recomputes it from the whole map.
            if (liveRoom.isTeacherOrAssistant) {
                this@LiveRoomViewModel.routerViewModel.giftCount.value = getAllGiftCount(liveRoom.liveShowVM.giftAll)
                compositeDisposable.add(
                        liveRoom.liveShowVM.observableOfGiftChange
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    this@LiveRoomViewModel.routerViewModel.giftCount.value = getAllGiftCount(it)
                                }
                )
            }

            this@LiveRoomViewModel.routerViewModel.userCount.value = liveRoom.onlineUserVM.allCount
            compositeDisposable.addAll(liveRoom.onlineUserVM.observableOfOnLineUserCount
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        userCount.value = it
                    },
                    liveRoom.onlineUserVM.observableOfOnlineUser
                            .throttleLast(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                userCount.value = liveRoom.onlineUserVM.allCount
                            }
            )

        }
    }

}
