/*
 * A bottom-anchored chat input dialog that sends the typed text through the chat view model
 * reached via the shared router view model. Text can be sent from the keyboard's send action or
 * from the tvSend button. Either path sends, dismisses the dialog and clears the field. Input is
 * capped at 100 characters, and a second watcher keeps tvSend enabled only while the field has
 * text. The soft keyboard is requested shortly after the view is created.
 */
package com.baijiayun.liveshow.ui.chat

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.livecore.utils.ToastCompat
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.base.BaseViewModelFactory
import com.baijiayun.liveshow.ui.base.RouterViewModel
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveshow.ui.drawable.StateListDrawableBuilder

import kotlinx.android.synthetic.main.bjls_dialog_message_send.*

class MessageSendFragment : BaseDialogFragment() {
    // Shared with the host activity; null when the fragment is not attached
    private val routerViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
        }
    }
    // Kept in a field so onDestroyView can remove the same instance it added.
    private var textWatcher: MessageTextWatcher? = null
    override fun getLayoutId(): Int {
        return R.layout.bjls_dialog_message_send
    }

    override fun getThemeResId(): Int {
        return R.style.LiveChatDialogFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the length watcher is removed here; the watcher that toggles tvSend is added
        // anonymously and has no reference to remove.
        etMsgSend.removeTextChangedListener(textWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideBackground()
        contentBackgroundColor(Color.TRANSPARENT)
        textWatcher = MessageTextWatcher()
        etMsgSend.addTextChangedListener(textWatcher)
        // With this filter the text never exceeds 100 characters, so the check in
        // MessageTextWatcher fires whenever an edit leaves the text at exactly 100.
        etMsgSend.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        // Returning true for every action code consumes all editor actions, not just send. A send
        // action with an empty field does nothing and leaves the dialog open.
        etMsgSend.setOnEditorActionListener { view, i, event ->
            when (i) {
                EditorInfo.IME_ACTION_SEND -> {
                    if (etMsgSend.text.toString().isNotEmpty()) {
                        routerViewModel?.liveRoom?.chatVM?.sendMessage(etMsgSend.text.toString())
                        dismissAllowingStateLoss()
                        etMsgSend.setText("")
                    }
                }
            }
            true
        }
        etMsgSend.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as non-empty, so it still enables tvSend.
                tvSend.isEnabled = !s.isNullOrEmpty()
            }
        })

        val sendEnableDrawable = DrawableBuilder().solidColor(ContextCompat.getColor(context!!, R.color.bjy_live_btn_blue)).cornerRadius(DisplayUtils.dip2px(context!!, 20f)).build()
        val sendDisableDrawable = DrawableBuilder().solidColor(ContextCompat.getColor(context!!, R.color.live_white)).cornerRadius(DisplayUtils.dip2px(context!!, 20f)).build()
        // Disabled shows the white pill and enabled shows the blue pill, both with 20dp corners.
        tvSend.background = StateListDrawableBuilder().disabled(sendDisableDrawable).normal(sendEnableDrawable).build()
        // Starts disabled because the field starts empty and onTextChanged has not fired yet.
        tvSend.isEnabled = false
        tvSend.setOnClickListener {
            // Unlike the keyboard path, there is no emptiness check here. The disabled state set
            // by the watcher above is what blocks an empty send.
            routerViewModel?.liveRoom?.chatVM?.sendMessage(etMsgSend.text.toString())
            dismissAllowingStateLoss()
            etMsgSend.setText("")
        }

        // Runs after 100 ms and returns early if the fragment has lost its activity by then.
        etMsgSend.postDelayed(Runnable {
            if (activity == null) {
                return@Runnable
            }
            val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(etMsgSend, 1)
        }, 100)
    }

    override fun init(savedInstanceState: Bundle?, lastData: Bundle?) {
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Together with MATCH_PARENT width and WRAP_CONTENT height, this pins the dialog as a
        // full-width strip along the bottom edge.
        windowParams.gravity = Gravity.BOTTOM or Gravity.END
        windowParams.windowAnimations = R.style.LiveBaseSendMsgDialogAnim
    }

    companion object {
        fun newInstance(): MessageSendFragment {
            return MessageSendFragment()
        }
    }

    // An inner class so it can read the fragment's context for the toast.
    private inner class MessageTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length >= 100) {
                ToastCompat.showToast(context, "最多输入100字", Toast.LENGTH_SHORT)
            }
        }
    }
}
