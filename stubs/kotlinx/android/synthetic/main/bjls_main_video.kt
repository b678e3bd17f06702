// Kotlin Android Extensions' synthetic views (a compiler plugin, not served): bjls_main_video's views by id.
package kotlinx.android.synthetic.main.bjls_main_video

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.liveshow.ui.R

/**
 * requireView throws when the fragment has no view, where the plugin's property gives null, and
 * nothing is cached, so each access searches again.
 */
val Fragment.videoView: LPVideoView get() = requireView().findViewById(R.id.videoView)!!
val Fragment.cameraView: LPCameraView get() = requireView().findViewById(R.id.cameraView)!!
val Fragment.placeHolderContainer: FrameLayout get() = requireView().findViewById(R.id.placeHolderContainer)!!
val Fragment.loadingVideoContainer: View get() = requireView().findViewById(R.id.loadingVideoContainer)!!
val Fragment.ivLoading: ImageView get() = requireView().findViewById(R.id.ivLoading)!!
val Fragment.btStartClass: Button get() = requireView().findViewById(R.id.btStartClass)!!
