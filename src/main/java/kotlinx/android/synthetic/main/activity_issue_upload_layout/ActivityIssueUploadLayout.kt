// The view accessors that kotlin-android-extensions would generate for activity_issue_upload_layout.
package kotlinx.android.synthetic.main.activity_issue_upload_layout

import android.app.Activity
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator
import com.seldato.chatlive.main.widget.BoundaryViewPager

/**
 * Both this and the guard layout's titlebar read R.id.titlebar, so either import finds the same
 * view.
 */
val Activity.titlebar get() = findViewById<GlobalTitleBar>(R.id.titlebar)
/**
 * Indicator and pager are two independent lookups; nothing here links them.
 */
val Activity.issue_upload_indicator get() = findViewById<MagicIndicator>(R.id.issue_upload_indicator)
val Activity.issue_upload_viewpager get() = findViewById<BoundaryViewPager>(R.id.issue_upload_viewpager)
