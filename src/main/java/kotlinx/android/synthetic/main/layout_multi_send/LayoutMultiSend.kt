// The view accessors that kotlin-android-extensions would generate for layout_multi_send.
package kotlinx.android.synthetic.main.layout_multi_send

import android.app.Activity
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.seldato.chatlive.R
import com.seldato.chatlive.gift.CommonGiftPanel
import com.seldato.chatlive.gift.delegate.CommercialDelegate
import com.seldato.chatlive.gift.spine.ui.SpineGiftContainer
import com.seldato.chatlive.multi.widget.GiftHintView
import com.seldato.chatlive.multi.widget.MultiFollowView
import com.seldato.chatlive.multi.widget.MultiGameView
import com.seldato.chatlive.multi.widget.MultiIntimacyView
import com.seldato.chatlive.multi.widget.MultiTopicView
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout
import com.seldato.chatlive.multi.widget.beauty.ui.ChargeHintView
import com.seldato.chatlive.multi.widget.beauty.ui.ChargePanel

/**
 * Each accessor runs findViewById on every read and returns the first view with that id, or null;
 * names shared with layout_multi_receive read the same R.id, so star-importing both packages makes
 * them ambiguous.
 */
val Activity.multi_send_head_iv get() = findViewById<SimpleDraweeView>(R.id.multi_send_head_iv)
/**
 * Two background ids with different types: send_bg_iv is a Fresco SimpleDraweeView that takes
 * image URIs, while multi_send_bg_iv further down is a plain ImageView.
 */
val Activity.send_bg_iv get() = findViewById<SimpleDraweeView>(R.id.send_bg_iv)
val Activity.multi_nick_tv get() = findViewById<TextView>(R.id.multi_nick_tv)
val Activity.tv_age get() = findViewById<TextView>(R.id.tv_age)
/**
 * Reads close_send_view, not the receive layout's close_receive_view, so each finds a view only
 * where its own id is inflated.
 */
val Activity.close_send_view get() = findViewById<TextView>(R.id.close_send_view)
val Activity.multi_game_tip_tv get() = findViewById<TextView>(R.id.multi_game_tip_tv)
val Activity.multi_audio_game_tip_tv get() = findViewById<TextView>(R.id.multi_audio_game_tip_tv)
val Activity.multi_location_tv get() = findViewById<TextView>(R.id.multi_location_tv)
val Activity.footer_price_tv get() = findViewById<TextView>(R.id.footer_price_tv)
/**
 * multi_face_tip_tv here differs from the receive layout's multi_receive_face_tip_tv, so face
 * hints use different ids on the two screens.
 */
val Activity.multi_face_resize_tv get() = findViewById<TextView>(R.id.multi_face_resize_tv)
val Activity.multi_network_tv get() = findViewById<TextView>(R.id.multi_network_tv)
val Activity.multi_face_tip_tv get() = findViewById<TextView>(R.id.multi_face_tip_tv)
val Activity.multi_tips_tv get() = findViewById<TextView>(R.id.multi_tips_tv)
/**
 * coin_num_send_* reads ids of its own, unlike the receive layout's coin_num_video and
 * coin_num_audio, so shared code cannot use one name for both.
 */
val Activity.coin_num_send_video_txt get() = findViewById<TextView>(R.id.coin_num_send_video_txt)
val Activity.coin_num_send_audio_txt get() = findViewById<TextView>(R.id.coin_num_send_audio_txt)
val Activity.multi_face_tv get() = findViewById<TextView>(R.id.multi_face_tv)
val Activity.multi_money_tips_tv get() = findViewById<TextView>(R.id.multi_money_tips_tv)
/**
 * multi_money_tip_title_tv is singular here and multi_money_tips_title_tv in the receive layout;
 * the names read different ids.
 */
val Activity.multi_money_tip_title_tv get() = findViewById<TextView>(R.id.multi_money_tip_title_tv)
val Activity.multi_handup_llyt_img get() = findViewById<ImageView>(R.id.multi_handup_llyt_img)
val Activity.multi_game_in_iv get() = findViewById<ImageView>(R.id.multi_game_in_iv)
val Activity.multi_audio_game_in_iv get() = findViewById<ImageView>(R.id.multi_audio_game_in_iv)
val Activity.multi_send_bg_iv get() = findViewById<ImageView>(R.id.multi_send_bg_iv)
val Activity.multi_face_iv get() = findViewById<ImageView>(R.id.multi_face_iv)
val Activity.new_tag_call get() = findViewById<ImageView>(R.id.new_tag_call)
val Activity.new_tag_call_auto get() = findViewById<ImageView>(R.id.new_tag_call_auto)
val Activity.new_tag_auto_call_footer get() = findViewById<ImageView>(R.id.new_tag_auto_call_footer)
/**
 * The container accessors from panel_cover to multi_receive_hint_llyt are typed as plain View, so
 * only View members such as visibility are reachable without a cast.
 */
val Activity.panel_cover get() = findViewById<View>(R.id.panel_cover)
val Activity.multi_audio_giftwall_llyt get() = findViewById<View>(R.id.multi_audio_giftwall_llyt)
val Activity.multi_connect_camera_llyt get() = findViewById<View>(R.id.multi_connect_camera_llyt)
val Activity.multi_connect_handup_llyt get() = findViewById<View>(R.id.multi_connect_handup_llyt)
val Activity.multi_connect_giftwall_llyt get() = findViewById<View>(R.id.multi_connect_giftwall_llyt)
val Activity.multi_connect_lin get() = findViewById<View>(R.id.multi_connect_lin)
/**
 * multi_audio_send_connect_lin and multi_audio_connect_lin are two distinct ids; the receive
 * layout's package defines only the latter.
 */
val Activity.multi_audio_send_connect_lin get() = findViewById<View>(R.id.multi_audio_send_connect_lin)
val Activity.coin_num_send_video get() = findViewById<View>(R.id.coin_num_send_video)
val Activity.coin_num_send_audio get() = findViewById<View>(R.id.coin_num_send_audio)
/**
 * layout_multi_money_layout is a plain View lookup; the money tip texts above are separate lookups
 * by their own ids.
 */
val Activity.layout_multi_money_layout get() = findViewById<View>(R.id.layout_multi_money_layout)
val Activity.multi_face_ll get() = findViewById<View>(R.id.multi_face_ll)
val Activity.multi_collect_llyt get() = findViewById<View>(R.id.multi_collect_llyt)
val Activity.multi_send_llyt get() = findViewById<View>(R.id.multi_send_llyt)
val Activity.multi_send_userinfo_llyt get() = findViewById<View>(R.id.multi_send_userinfo_llyt)
val Activity.multi_audio_connect_lin get() = findViewById<View>(R.id.multi_audio_connect_lin)
val Activity.audio_guard_container get() = findViewById<View>(R.id.audio_guard_container)
val Activity.multi_receive_hint_llyt get() = findViewById<View>(R.id.multi_receive_hint_llyt)
val Activity.charge_panel get() = findViewById<ChargePanel>(R.id.charge_panel)
val Activity.charge_hint_view get() = findViewById<ChargeHintView>(R.id.charge_hint_view)
/**
 * Only send and receive texture containers are listed here; the preview container accessor exists
 * only in the receive layout's package.
 */
val Activity.multi_send_texture_container get() = findViewById<RoomSurfaceControlLayout>(R.id.multi_send_texture_container)
val Activity.multi_receive_texture_container get() = findViewById<RoomSurfaceControlLayout>(R.id.multi_receive_texture_container)
/**
 * CommonGiftPanel and spine_container appear only in this package; the receive layout reads
 * spine_container2 instead.
 */
val Activity.im_common_gift_panel get() = findViewById<CommonGiftPanel>(R.id.im_common_gift_panel)
val Activity.spine_container get() = findViewById<SpineGiftContainer>(R.id.spine_container)
val Activity.multi_game_view get() = findViewById<MultiGameView>(R.id.multi_game_view)
val Activity.multi_intimacy_view get() = findViewById<MultiIntimacyView>(R.id.multi_intimacy_view)
val Activity.multi_topic_view get() = findViewById<MultiTopicView>(R.id.multi_topic_view)
val Activity.gift_hint_view get() = findViewById<GiftHintView>(R.id.gift_hint_view)
/**
 * Chronometers only count after start is called on them; the accessor just fetches the widget.
 */
val Activity.multi_time_chronometer get() = findViewById<Chronometer>(R.id.multi_time_chronometer)
val Activity.multi_audio_time_chronometer get() = findViewById<Chronometer>(R.id.multi_audio_time_chronometer)
val Activity.multi_follow_view get() = findViewById<MultiFollowView>(R.id.multi_follow_view)
/**
 * findViewById's type bound requires CommercialDelegate to be a View subclass, so this delegate is
 * itself a view in the layout.
 */
val Activity.multi_send_commercial_delegate get() = findViewById<CommercialDelegate>(R.id.multi_send_commercial_delegate)
