// The view accessors that kotlin-android-extensions would generate for activity_issue_appointments_time_layout.
package kotlinx.android.synthetic.main.activity_issue_appointments_time_layout

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.seldato.chatlive.R

/**
 * This layout's title id is title_bar, while the other activity layouts here use titlebar, so the
 * two accessors are not interchangeable.
 */
val Activity.title_bar get() = findViewById<GlobalTitleBar>(R.id.title_bar)
val Activity.issue_appointments_time_list get() = findViewById<RecyclerView>(R.id.issue_appointments_time_list)
/**
 * issue_time_container is typed LinearLayout, so its orientation and weight methods are usable
 * directly.
 */
val Activity.issue_time_container get() = findViewById<LinearLayout>(R.id.issue_time_container)
/**
 * The six numbered TextView accessors differ only in their id; each read is a separate lookup that
 * yields null if that id is missing.
 */
val Activity.issue_time_tv1 get() = findViewById<TextView>(R.id.issue_time_tv1)
val Activity.issue_time_tv2 get() = findViewById<TextView>(R.id.issue_time_tv2)
val Activity.issue_time_tv3 get() = findViewById<TextView>(R.id.issue_time_tv3)
val Activity.issue_time_tv4 get() = findViewById<TextView>(R.id.issue_time_tv4)
val Activity.issue_time_tv5 get() = findViewById<TextView>(R.id.issue_time_tv5)
val Activity.issue_time_tv6 get() = findViewById<TextView>(R.id.issue_time_tv6)
