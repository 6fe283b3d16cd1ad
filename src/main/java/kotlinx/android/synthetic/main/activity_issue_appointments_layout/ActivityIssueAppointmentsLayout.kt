// The view accessors that kotlin-android-extensions would generate for activity_issue_appointments_layout.
package kotlinx.android.synthetic.main.activity_issue_appointments_layout

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R

/**
 * No result is cached: each read repeats the findViewById search of the activity's current view
 * tree and yields null if the id is absent.
 */
val Activity.issue_appointments_list get() = findViewById<RecyclerView>(R.id.issue_appointments_list)
val Activity.issue_recycle_view get() = findViewById<RecyclerView>(R.id.issue_recycle_view)
/**
 * The *_llyt lookups are typed as plain View, so only View members are usable on them without a
 * cast.
 */
val Activity.issue_add_llyt get() = findViewById<View>(R.id.issue_add_llyt)
val Activity.issue_city_llyt get() = findViewById<View>(R.id.issue_city_llyt)
val Activity.issue_city_tv get() = findViewById<TextView>(R.id.issue_city_tv)
val Activity.issue_date_llyt get() = findViewById<View>(R.id.issue_date_llyt)
val Activity.issue_date_tv get() = findViewById<TextView>(R.id.issue_date_tv)
val Activity.issue_want_llyt get() = findViewById<View>(R.id.issue_want_llyt)
val Activity.issue_want_tv get() = findViewById<TextView>(R.id.issue_want_tv)
/**
 * A view of another class under these ids fails with ClassCastException when read.
 */
val Activity.tv_cancel get() = findViewById<TextView>(R.id.tv_cancel)
val Activity.tv_issue get() = findViewById<TextView>(R.id.tv_issue)
