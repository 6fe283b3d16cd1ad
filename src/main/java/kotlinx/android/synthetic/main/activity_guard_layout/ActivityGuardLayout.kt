// The view accessors that kotlin-android-extensions would generate for activity_guard_layout.
package kotlinx.android.synthetic.main.activity_guard_layout

import android.app.Activity
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator
import com.seldato.chatlive.main.widget.BoundaryViewPager
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar

/**
 * Each accessor runs findViewById on every read, caches nothing, and gives null when the current
 * content view lacks the id.
 */
val Activity.titlebar get() = findViewById<GlobalTitleBar>(R.id.titlebar)
/**
 * These two types are the app's own views under com.seldato.chatlive.
 */
val Activity.guard_indicator get() = findViewById<MagicIndicator>(R.id.guard_indicator)
val Activity.guard_viewpager get() = findViewById<BoundaryViewPager>(R.id.guard_viewpager)
