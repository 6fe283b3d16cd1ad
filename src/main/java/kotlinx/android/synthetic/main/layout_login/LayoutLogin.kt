// The view accessors that kotlin-android-extensions would generate for layout_login.
package kotlinx.android.synthetic.main.layout_login

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldato.chatlive.R

/**
 * Each accessor repeats findViewById on every read and yields null when the current content view
 * has no such id.
 */
val Activity.login_phone_llyt get() = findViewById<View>(R.id.login_phone_llyt)
val Activity.login_wx_llyt get() = findViewById<View>(R.id.login_wx_llyt)
val Activity.login_user_proto_tv get() = findViewById<TextView>(R.id.login_user_proto_tv)
val Activity.login_privacy_proto_tv get() = findViewById<TextView>(R.id.login_privacy_proto_tv)
val Activity.login_platform_proto_tv get() = findViewById<TextView>(R.id.login_platform_proto_tv)
/**
 * Typed as ImageView, not CheckBox, so it has no checked state of its own; its parent comes from a
 * separate plain View lookup.
 */
val Activity.login_checkbox get() = findViewById<ImageView>(R.id.login_checkbox)
val Activity.login_checkbox_parent get() = findViewById<View>(R.id.login_checkbox_parent)
val Activity.login_tips get() = findViewById<TextView>(R.id.login_tips)
val Activity.login_online_tv get() = findViewById<TextView>(R.id.login_online_tv)
/**
 * Spelled with its full class name because LinearLayout is not imported here.
 */
val Activity.anim_container_ll get() = findViewById<android.widget.LinearLayout>(R.id.anim_container_ll)
val Activity.logo_icon_img get() = findViewById<ImageView>(R.id.logo_icon_img)
