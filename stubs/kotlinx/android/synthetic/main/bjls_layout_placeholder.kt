// Kotlin Android Extensions' synthetic views (a compiler plugin, not served): bjls_layout_placeholder's views by id.
package kotlinx.android.synthetic.main.bjls_layout_placeholder

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baijiayun.liveshow.ui.R

/**
 * Each access throws through requireView if the view is gone, unlike the plugin, which gives null.
 */
val Fragment.tvTip: TextView get() = requireView().findViewById(R.id.tvTip)!!
val Fragment.ivEmptyHolderIcon: ImageView get() = requireView().findViewById(R.id.ivEmptyHolderIcon)!!
