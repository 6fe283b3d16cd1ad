// The view accessors that kotlin-android-extensions would generate for layout_multi_receive.
package kotlinx.android.synthetic.main.layout_multi_receive

import android.app.Activity
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.seldato.chatlive.R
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
 * Every accessor here is a fresh findViewById on each read, returning the first view in the tree
 * with that id, or null if none exists; nothing is cached.
 */
val Activity.multi_send_head_iv get() = findViewById<SimpleDraweeView>(R.id.multi_send_head_iv)
/**
 * Many names here, such as multi_nick_tv, tv_age and multi_send_head_iv, also exist in the
 * layout_multi_send package with the same R.id, so star-importing both packages makes those names
 * ambiguous in Kotlin.
 */
val Activity.multi_nick_tv get() = findViewById<TextView>(R.id.multi_nick_tv)
val Activity.tv_age get() = findViewById<TextView>(R.id.tv_age)
/**
 * Unlike the send layout's close_send_view, this reads R.id.close_receive_view, so each finds a
 * view only where its own id is inflated.
 */
val Activity.close_receive_view get() = findViewById<TextView>(R.id.close_receive_view)
val Activity.before_tip_tex get() = findViewById<TextView>(R.id.before_tip_tex)
val Activity.multi_audio_footer_receive_tv get() = findViewById<TextView>(R.id.multi_audio_footer_receive_tv)
val Activity.audio_footer_price_tv get() = findViewById<TextView>(R.id.audio_footer_price_tv)
val Activity.audio_handup_space_tv get() = findViewById<TextView>(R.id.audio_handup_space_tv)
val Activity.multi_tips_tv get() = findViewById<TextView>(R.id.multi_tips_tv)
val Activity.multi_game_tip_tv get() = findViewById<TextView>(R.id.multi_game_tip_tv)
val Activity.multi_audio_game_tip_tv get() = findViewById<TextView>(R.id.multi_audio_game_tip_tv)
val Activity.multi_location_tv get() = findViewById<TextView>(R.id.multi_location_tv)
val Activity.multi_network_tv get() = findViewById<TextView>(R.id.multi_network_tv)
val Activity.multi_receive_face_tip_tv get() = findViewById<TextView>(R.id.multi_receive_face_tip_tv)
/**
 * coin_num_video_txt and coin_num_audio_txt read different ids from the send layout's
 * coin_num_send_video_txt and coin_num_send_audio_txt, so code shared by both screens cannot use
 * one name.
 */
val Activity.coin_num_video_txt get() = findViewById<TextView>(R.id.coin_num_video_txt)
val Activity.coin_num_audio_txt get() = findViewById<TextView>(R.id.coin_num_audio_txt)
/**
 * The title id here is multi_money_tips_title_tv, plural, while the send layout reads
 * multi_money_tip_title_tv; the two names look up different ids.
 */
val Activity.multi_money_tips_title_tv get() = findViewById<TextView>(R.id.multi_money_tips_title_tv)
val Activity.multi_money_tips_content_tv get() = findViewById<TextView>(R.id.multi_money_tips_content_tv)
val Activity.multi_audio_footer_receive_iv get() = findViewById<ImageView>(R.id.multi_audio_footer_receive_iv)
val Activity.multi_audio_footer_handup_iv get() = findViewById<ImageView>(R.id.multi_audio_footer_handup_iv)
val Activity.multi_game_in_iv get() = findViewById<ImageView>(R.id.multi_game_in_iv)
val Activity.multi_audio_game_in_iv get() = findViewById<ImageView>(R.id.multi_audio_game_in_iv)
val Activity.new_tag_call get() = findViewById<ImageView>(R.id.new_tag_call)
val Activity.new_tag_call_auto get() = findViewById<ImageView>(R.id.new_tag_call_auto)
val Activity.new_tag_auto_call_footer get() = findViewById<ImageView>(R.id.new_tag_auto_call_footer)
/**
 * The *_llyt, *_lin and other container accessors from here to audio_guard_container are typed as
 * plain View, so only View members such as visibility and click listeners are reachable without a
 * cast.
 */
val Activity.multi_connect_camera_llyt get() = findViewById<View>(R.id.multi_connect_camera_llyt)
val Activity.multi_connect_handup_llyt get() = findViewById<View>(R.id.multi_connect_handup_llyt)
val Activity.multi_audio_giftwall_llyt get() = findViewById<View>(R.id.multi_audio_giftwall_llyt)
val Activity.multi_connect_giftwall_llyt get() = findViewById<View>(R.id.multi_connect_giftwall_llyt)
val Activity.multi_connect_lin get() = findViewById<View>(R.id.multi_connect_lin)
val Activity.multi_audio_connect_lin get() = findViewById<View>(R.id.multi_audio_connect_lin)
val Activity.coin_num_video get() = findViewById<View>(R.id.coin_num_video)
val Activity.coin_num_audio get() = findViewById<View>(R.id.coin_num_audio)
val Activity.panel_cover get() = findViewById<View>(R.id.panel_cover)
val Activity.audio_footer_temp get() = findViewById<View>(R.id.audio_footer_temp)
val Activity.multi_audio_receive_llyt get() = findViewById<View>(R.id.multi_audio_receive_llyt)
val Activity.multi_receive_llyt get() = findViewById<View>(R.id.multi_receive_llyt)
val Activity.multi_collect_llyt get() = findViewById<View>(R.id.multi_collect_llyt)
val Activity.multi_audio_footer_receive_llyt get() = findViewById<View>(R.id.multi_audio_footer_receive_llyt)
/**
 * root_view is a generic id; if several included layouts define it, findViewById returns whichever
 * the tree search meets first.
 */
val Activity.root_view get() = findViewById<View>(R.id.root_view)
val Activity.multi_shadow_view get() = findViewById<View>(R.id.multi_shadow_view)
val Activity.multi_receive_tip_llyt get() = findViewById<View>(R.id.multi_receive_tip_llyt)
val Activity.multi_receive_userinfo_llyt get() = findViewById<View>(R.id.multi_receive_userinfo_llyt)
val Activity.multi_receive_before_tip_lin get() = findViewById<View>(R.id.multi_receive_before_tip_lin)
val Activity.multi_audio_footer_handup_llyt get() = findViewById<View>(R.id.multi_audio_footer_handup_llyt)
val Activity.audio_guard_container get() = findViewById<View>(R.id.audio_guard_container)
/**
 * Typed lookups for the app's own charge, gift and room views; findViewById's type bound requires
 * each of these classes to extend View.
 */
val Activity.charge_panel get() = findViewById<ChargePanel>(R.id.charge_panel)
val Activity.charge_hint_view get() = findViewById<ChargeHintView>(R.id.charge_hint_view)
/**
 * The receive layout has three video containers, send, receive and preview; the send layout's
 * accessors include no preview container, so multi_preview_texture_container exists only in this
 * package.
 */
val Activity.multi_send_texture_container get() = findViewById<RoomSurfaceControlLayout>(R.id.multi_send_texture_container)
val Activity.multi_receive_texture_container get() = findViewById<RoomSurfaceControlLayout>(R.id.multi_receive_texture_container)
val Activity.multi_preview_texture_container get() = findViewById<RoomSurfaceControlLayout>(R.id.multi_preview_texture_container)
/**
 * spine_container2 reads a different id from the send layout's spine_container, so the two gift
 * containers are separate lookups.
 */
val Activity.spine_container2 get() = findViewById<SpineGiftContainer>(R.id.spine_container2)
val Activity.multi_game_view get() = findViewById<MultiGameView>(R.id.multi_game_view)
val Activity.multi_intimacy_view get() = findViewById<MultiIntimacyView>(R.id.multi_intimacy_view)
val Activity.multi_topic_view get() = findViewById<MultiTopicView>(R.id.multi_topic_view)
val Activity.gift_hint_view get() = findViewById<GiftHintView>(R.id.gift_hint_view)
/**
 * Chronometer accessors only fetch the widget; its count begins only after start is called on it,
 * and reading the accessor again returns the same view while the layout stays inflated.
 */
val Activity.multi_time_chronometer get() = findViewById<Chronometer>(R.id.multi_time_chronometer)
val Activity.multi_audio_time_chronometer get() = findViewById<Chronometer>(R.id.multi_audio_time_chronometer)
/**
 * MultiFollowView is fetched typed as that class; a different view under multi_follow_view fails
 * with ClassCastException when read.
 */
val Activity.multi_follow_view get() = findViewById<MultiFollowView>(R.id.multi_follow_view)
