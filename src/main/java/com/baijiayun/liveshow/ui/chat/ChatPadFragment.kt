/*
 * Shows the live chat in a rounded panel, following new messages or showing a count reminder. In
 * init the fragment gets a ChatViewModel scoped to the activity, and it wires no views until the
 * router's navigate-to-main flag turns true. initSuccess then styles the containers, attaches the
 * adapter, observes the view model's refresh and insert events and finally calls subscribe. The
 * adapter reads counts and messages straight from the view model. Each bind stores its position in
 * currentPosition, which the refresh observer uses to judge whether the list is near its end.
 */
package com.baijiayun.liveshow.ui.chat

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.utils.CommonUtils
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BasePadFragment
import com.baijiayun.liveshow.ui.base.BaseViewModelFactory
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import kotlinx.android.synthetic.main.bjls_fragment_chat.*

class ChatPadFragment : BasePadFragment() {

    private lateinit var chatViewModel: ChatViewModel
    // Registered with observeForever, so it is not bound to the view lifecycle and onDestroyView
    // must remove it; false or null values are ignored.
    private val navigateToMainObserver: Observer<Boolean> by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }
    private val messageAdapter: MessageAdapter by lazy { MessageAdapter() }
    // Position of the most recently bound row, taken as the reader's place in the list.
    private var currentPosition = 0;

    // Stays true until the first refresh that finds rows, so the first load jumps to the newest
    // message whatever the other conditions say.
    private var isInit: Boolean = true

    companion object {
        fun newInstance(): ChatPadFragment {
            return ChatPadFragment()
        }
    }


    internal fun initSuccess() {

        llChatContainer.background = DrawableBuilder()
                .cornerRadius(DisplayUtils.dip2px(context, 20f)).solidColor(ContextCompat.getColor(context!!, R.color.bjy_live_show_item_bg_color))
                .build()

        reminderContainer.background = DrawableBuilder().cornerRadius(DisplayUtils.dip2px(context, 5f)).solidColor(ContextCompat.getColor(context!!, R.color.bjy_live_reminder_message_bg_color)).build()
        // Tapping the chat panel asks the router to open the message input.
        llChatContainer.setOnClickListener { routerViewModel.actionShowSendMessageFragment.value = true }

        val lp = llChatContainer.layoutParams as ConstraintLayout.LayoutParams
        // The end margin depends on role: 136dp for a teacher, 176dp for everyone else.
        lp.marginEnd = DisplayUtils.dip2px(context, if (routerViewModel.liveRoom.isTeacher) 136f else 176f)
        llChatContainer.layoutParams = lp

        recyclerView.layoutManager = LinearLayoutWrapManager(context)
        recyclerView.adapter = messageAdapter

        chatViewModel.notifyDataSetChange.observe(this, Observer {
            // Follow the newest message when it was sent by the user or the list is already near the end;
            // otherwise show the new-message reminder
            val isSelfSend = chatViewModel.receiveMsgType == ChatViewModel.MsgType.Me
            // Example: with count 10, currentPosition 8 gives 8 >= 8, so the list counts as near
            // the end, but the flag is still false when receivedNewMsgNum is 0.
            val isReceiveNewMsg = currentPosition >= chatViewModel.count - 2 && chatViewModel.receivedNewMsgNum > 0
            // Reset before the next refresh so a later message is not taken as self-sent.
            chatViewModel.receiveMsgType = ChatViewModel.MsgType.None
            messageAdapter.notifyDataSetChanged()
            if (!isSelfSend && !isReceiveNewMsg) {
                // Has no visible effect when receivedNewMsgNum is 0, because showMessageReminder
                // then hides the reminder and keeps the counter at zero.
                showMessageReminder(true)
            }
            if ((isInit || isSelfSend || isReceiveNewMsg) && messageAdapter.itemCount > 0) {
                isInit = false
                recyclerView.smoothScrollToPosition(messageAdapter.itemCount - 1)
            }
        })

        chatViewModel.notifyItemInsert.observe(this, Observer {
            it?.let {
                // The inserted index comes from the view model; a null value is skipped.
                messageAdapter.notifyItemInserted(it)
            }
        })
        // Called only after both observers are registered.
        chatViewModel.subscribe()
    }

    // Shows the reminder only when unread messages exist. A tap scrolls to the last row and zeroes
    // the counter; the reminder is hidden later, when that last row binds.
    private fun showMessageReminder(show: Boolean) {
        if (show && chatViewModel.receivedNewMsgNum > 0) {
            reminderContainer.visibility = View.VISIBLE
            reminderContainer.findViewById<TextView>(R.id.activity_live_room_new_message_reminder).text = getString(R.string.live_room_new_chat_message, chatViewModel.receivedNewMsgNum)
            reminderContainer.setOnClickListener {
                if (messageAdapter.itemCount > 0) {
                    recyclerView.smoothScrollToPosition(chatViewModel.count - 1)
                }
                chatViewModel.receivedNewMsgNum = 0
            }
        } else {
            reminderContainer.visibility = View.GONE
            chatViewModel.receivedNewMsgNum = 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjls_fragment_chat
    }

    override fun init(view: View) {
        activity?.let {
            // If the fragment is detached here, chatViewModel stays unset and any later access
            // throws.
            chatViewModel = ViewModelProvider(it, BaseViewModelFactory { ChatViewModel(routerViewModel) }).get(ChatViewModel::class.java)
        }
    }

    override fun observeActions() {
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }


    inner class MessageAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return chatViewModel.count
        }

        @SuppressLint("RecyclerView", "SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Binding the last row counts as having read everything, so the reminder is hidden and
            // the unread count cleared.
            currentPosition = position
            if (position == chatViewModel.count - 1) {
                showMessageReminder(false)
            }
            holder.itemView.background = DrawableBuilder().cornerRadius(DisplayUtils.dip2px(holder.itemView.context, 12f))
                    .solidColor(ContextCompat.getColor(holder.itemView.context, R.color.bjy_live_show_item_bg_color))
                    .build()


            val message = chatViewModel.getMessage(position)
            // Your own messages show a fixed self label instead of the encoded name.
            var name = CommonUtils.getEncodePhoneNumber(message.from.name)
            if (message.from.userId == routerViewModel.liveRoom.currentUser.userId) {
                name = "我"
            }
            // Example: a 20-character name keeps its first 16 characters plus "...", 19 in all.
            if (name.length > 16) {
                name = name.substring(0, 16) + "..."
            }
            val content = name + "  " + message.content
            val spannableString = SpannableString(content)
            val color = when {
                // Teachers and assistants share one name color; every other user type gets the
                // student color.
                message.from.type == LPConstants.LPUserType.Teacher || message.from.type == LPConstants.LPUserType.Assistant -> ContextCompat.getColor(holder.itemView.context, R.color.bjy_live_message_name_text_color_teacher)
                else -> ContextCompat.getColor(holder.itemView.context, R.color.bjy_live_message_name_text_color_student)
            }
            // Only the name is colored; the two spaces and the message text keep the default
            // color.
            spannableString.setSpan(ForegroundColorSpan(color), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvChatContent.text = spannableString
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bjls_item_chat, parent, false)
            return ViewHolder(view)
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the one text view that each bind fills with name and content.
         */
        val tvChatContent: TextView = view.findViewById(R.id.tvChatContent)
    }

}
