// The view accessors that kotlin-android-extensions would generate for activity_edit_label_layout.
package kotlinx.android.synthetic.main.activity_edit_label_layout

import android.app.Activity
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.seldato.chatlive.R

val Activity.titlebar get() = findViewById<GlobalTitleBar>(R.id.titlebar)
