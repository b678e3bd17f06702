// Kotlin Android Extensions' synthetic views (a compiler plugin, not served): bjls_dialog_message_send's views by id.
package kotlinx.android.synthetic.main.bjls_dialog_message_send

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baijiayun.liveshow.ui.R

/**
 * No cache: each access searches the view tree again, where the plugin keeps found views.
 */
val Fragment.etMsgSend: EditText get() = requireView().findViewById(R.id.etMsgSend)!!
val Fragment.tvSend: TextView get() = requireView().findViewById(R.id.tvSend)!!
