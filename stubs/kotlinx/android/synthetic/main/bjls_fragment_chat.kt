// Kotlin Android Extensions' synthetic views (a compiler plugin, not served): bjls_fragment_chat's views by id.
package kotlinx.android.synthetic.main.bjls_fragment_chat

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.liveshow.ui.R

/**
 * requireView throws before the fragment's view exists, where the plugin's property gives null.
 */
val Fragment.llChatContainer: LinearLayout get() = requireView().findViewById(R.id.llChatContainer)!!
val Fragment.reminderContainer: View get() = requireView().findViewById(R.id.reminderContainer)!!
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)!!
