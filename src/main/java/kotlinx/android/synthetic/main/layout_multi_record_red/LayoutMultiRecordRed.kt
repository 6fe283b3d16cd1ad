// The view accessors that kotlin-android-extensions would generate for layout_multi_record_red.
package kotlinx.android.synthetic.main.layout_multi_record_red

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.seldato.chatlive.R
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout

/**
 * Each accessor searches the current view tree anew on every read and yields null if the record
 * layout is not inflated in this activity.
 */
val Activity.multi_record_start_llyt get() = findViewById<View>(R.id.multi_record_start_llyt)
val Activity.multi_record_finish_llyt get() = findViewById<View>(R.id.multi_record_finish_llyt)
val Activity.multi_record_red_video_desc_llyt get() = findViewById<View>(R.id.multi_record_red_video_desc_llyt)
val Activity.multi_record_tip_color_view get() = findViewById<View>(R.id.multi_record_tip_color_view)
val Activity.multi_record_video_progress_llyt get() = findViewById<View>(R.id.multi_record_video_progress_llyt)
val Activity.multi_record_exit_llyt get() = findViewById<View>(R.id.multi_record_exit_llyt)
val Activity.multi_record_pic_iv get() = findViewById<ImageView>(R.id.multi_record_pic_iv)
val Activity.multi_record_start_tip_iv get() = findViewById<ImageView>(R.id.multi_record_start_tip_iv)
val Activity.multi_audio_ready_iv get() = findViewById<ImageView>(R.id.multi_audio_ready_iv)
val Activity.multi_record_red_video_desc_tv get() = findViewById<TextView>(R.id.multi_record_red_video_desc_tv)
/**
 * multi_record_video_time is a TextView, not a Chronometer, so it shows only the text that is set
 * on it.
 */
val Activity.multi_record_video_time get() = findViewById<TextView>(R.id.multi_record_video_time)
val Activity.multi_record_audio_stats_tv get() = findViewById<TextView>(R.id.multi_record_audio_stats_tv)
/**
 * Two RoomSurfaceControlLayout containers read separate ids; if another included layout also uses
 * video_container, the first match in the tree is returned.
 */
val Activity.multi_record_texture_container get() = findViewById<RoomSurfaceControlLayout>(R.id.multi_record_texture_container)
val Activity.video_container get() = findViewById<RoomSurfaceControlLayout>(R.id.video_container)
/**
 * Typed ProgressBar, so setProgress and setMax are reachable directly; the accessor sets no range
 * itself.
 */
val Activity.multi_record_progress get() = findViewById<ProgressBar>(R.id.multi_record_progress)
/**
 * Typed as SVGAImageView from the SVGA player library, so its playback methods are usable without
 * a cast.
 */
val Activity.multi_record_audio_iv get() = findViewById<SVGAImageView>(R.id.multi_record_audio_iv)
