// The view accessors that kotlin-android-extensions would generate for widget_chat_area_view.
package kotlinx.android.synthetic.main.widget_chat_area_view.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R

val View.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val View.txtNewMsgTips get() = findViewById<TextView>(R.id.txtNewMsgTips)
