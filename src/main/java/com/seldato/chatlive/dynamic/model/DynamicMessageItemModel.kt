/*
 * Binds one feed message to a row of a Cement-based list. DynamicMessageItemModel keeps the
 * FeedMsgBean it was built with, and getLayoutId and getViewHolderCreator give the adapter the row
 * layout and a factory for DynamicMessageItemHolder. bind then fills that holder's views, but only
 * when the message, its user_info and its feed_info are all present. From the message's fields it
 * chooses the left image, the right preview, the content text and the VIP badge. When the album
 * view is shown, tapping it opens the detail screen of the referenced post by its id.
 */
package com.seldato.chatlive.dynamic.model

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.common.image.ImageUrls
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.discover.widget.SpecialStyleSpan
import com.seldato.chatlive.dynamic.bean.DynamicMessageEntity
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.utils.AppContext

/**
 * feedMsg may be null, and bind then leaves the holder's views untouched.
 */
class DynamicMessageItemModel (val feedMsg: DynamicMessageEntity.FeedMsgBean?) : CementModel<DynamicMessageItemModel.DynamicMessageItemHolder>() {
    /**
     * These values are compared against feed_msg_type in bind, and any other value falls through
     * to the plain-content branch.
     */
    private val typeComment = 1
    private val typeReply = 5
    private val typeDeleted = 6

    override fun getViewHolderCreator(): CementAdapter.ViewHolderFactory<DynamicMessageItemHolder> {
        return CementAdapter.ViewHolderFactory { DynamicMessageItemHolder(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dynamic_message_item
    }

    override fun bind(holder: DynamicMessageItemHolder) {
        super.bind(holder)

        // All three checks are needed because the branches below dereference user_info and
        // feed_info with !! and would throw on a null.
        if (feedMsg != null && feedMsg!!.user_info!= null && feedMsg!!.feed_info != null) {

            // An attachment of type 2 with a nonempty data url shows the album view with its cover
            // instead of loading the portrait. Any other attachment, or none, takes the else
            // branch.
            if (feedMsg?.attachment?.type == 2 && !TextUtils.isEmpty(feedMsg?.attachment?.data?.url)) {
                holder.videoIcon.visibility = View.VISIBLE
                holder.closeView.visibility = View.GONE
                holder.albumItemView.visibility = View.VISIBLE
                holder.timeLayout.visibility = View.GONE
                // photoView gets a new 64 dp square layout while the cover URL is asked for at 40
                // dp. At a density of 3 that is a 192 px view for a 120 px request.
                val length = DensityUtils.dp2px(AppContext.getAppContext(),64f)
                val params = RelativeLayout.LayoutParams(length,length)
                holder.photoView.layoutParams = params
                val url = feedMsg?.attachment?.data?.cover
                var imageUrl = ImageUrls.getScaledImageUrl(
                        url,
                        DensityUtils.dp2px(AppContext.getAppContext(), 40f),
                        DensityUtils.dp2px(AppContext.getAppContext(), 40f)
                )
                FrescoImageLoader.loadImage(
                        holder.photoView,
                        imageUrl,
                        ImageRequest.CacheChoice.DEFAULT
                )
                // A listener is set on every such bind and the else branch clears it, so a reused
                // row never keeps another message's target.
                holder.albumItemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ActivityNavigator.openDynamicDetail(holder.itemView.context,feedMsg?.feed_info?.id!!)
                    }
                })
            }else {
                // Hiding the album view here resets state that an earlier bind of a reused holder
                // may have left.
                holder.videoIcon.visibility = View.GONE
                holder.albumItemView.visibility = View.GONE
                holder.albumItemView.setOnClickListener(null)
                val imageUrl = ImageUrls.getScaledImageUrl(
                        feedMsg!!.user_info!!.portrait,
                        DensityUtils.dp2px(AppContext.getAppContext(), 40f),
                        DensityUtils.dp2px(AppContext.getAppContext(), 40f)
                )

                FrescoImageLoader.loadImage(
                        holder.portraitImage,
                        imageUrl,
                        ImageRequest.CacheChoice.DEFAULT
                )
            }

            // With a nonempty feed_img the right side shows a 64 dp preview. Otherwise it falls
            // back to txtIcon showing the post's text.
            if(!TextUtils.isEmpty(feedMsg!!.feed_info!!.feed_img)){
                val imageUrl = ImageUrls.getScaledImageUrl(
                        feedMsg!!.feed_info!!.feed_img,
                        DensityUtils.dp2px(AppContext.getAppContext(), 64f),
                        DensityUtils.dp2px(AppContext.getAppContext(), 64f)
                )

                FrescoImageLoader.loadImage(
                        holder.itemImage,
                        imageUrl,
                        ImageRequest.CacheChoice.DEFAULT
                )
                holder.itemImage.visibility = View.VISIBLE
                holder.txtIcon.visibility = View.GONE
            }else{
                holder.itemImage.visibility = View.GONE
                holder.txtIcon.visibility = View.VISIBLE
                if(!TextUtils.isEmpty(feedMsg!!.feed_info!!.feed_content)){
                    holder.txtIcon.text = feedMsg!!.feed_info!!.feed_content
                }
            }

            // typeComment shows goodImage and hides the text, while every other branch hides
            // goodImage and shows the text.
            if (feedMsg!!.feed_msg_type == typeComment){
                holder.contentText.visibility = View.GONE
                holder.goodImage.visibility = View.VISIBLE
            } else if (feedMsg!!.feed_msg_type == typeReply){
                // The color is set in each text branch because the deleted branch applies a
                // different color and holders are reused.
                holder.contentText.setTextColor(Color.parseColor("#121212"))
                holder.goodImage.visibility = View.GONE
                holder.contentText.visibility = View.VISIBLE
                // Builds the fixed prefix, then to_nick, then a colon and the content, and colors
                // only the nick.
                val span = SpannableStringBuilder()
                val replyString = "回复"
                span.append(SpannableString(replyString))
                val reply1 = SpannableString(feedMsg!!.to_nick)
                span.append(reply1)
                // The span runs from the end of the prefix to the current end, which is the end of
                // the nick. With the two-character prefix and to_nick "Amy" it covers indices 2 to
                // 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colon and content appended next from
                // taking the style.
                span.setSpan(SpecialStyleSpan(Typeface.NORMAL, "#355CFE"), replyString.length , span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val replyString2 = ":" + feedMsg!!.content
                span.append(SpannableString(replyString2))
                holder.contentText.text = span
            } else if (feedMsg!!.feed_msg_type == typeDeleted){
                holder.goodImage.visibility = View.GONE
                holder.contentText.visibility = View.VISIBLE
                holder.contentText.text = "该条评论已被删除"
                holder.contentText.setTextColor(Color.parseColor("#727E99"))
            } else {
                holder.goodImage.visibility = View.GONE
                holder.contentText.visibility = View.VISIBLE
                holder.contentText.setTextColor(Color.parseColor("#121212"))
                if (!TextUtils.isEmpty(feedMsg!!.content)){
                    holder.contentText.text = feedMsg!!.content
                }
            }

            // The nick and the time are written only when nonempty.
            if (!TextUtils.isEmpty(feedMsg!!.user_info!!.nick)) {
                holder.nickText.text = feedMsg!!.user_info!!.nick
            }

            if (!TextUtils.isEmpty(feedMsg!!.send_time)) {
                holder.timeText.text = feedMsg!!.send_time
            }
            if (feedMsg!!.user_info!!.is_vip) {
                holder.vipIcon.visibility = View.VISIBLE
            } else {
                holder.vipIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up every view once at construction. The last four are searched inside albumItemView,
     * so those ids must exist within that sub-layout.
     */
    class DynamicMessageItemHolder(itemView: View) : CementViewHolder(itemView) {
        val vipIcon: ImageView = itemView.findViewById(R.id.dynamic_message_item_vip_iv) as ImageView
        val nickText = itemView.findViewById(R.id.dynamic_message_item_nick_tv) as TextView
        val timeText = itemView.findViewById(R.id.dynamic_message_item_time_tv) as TextView
        val itemImage = itemView.findViewById(R.id.dynamic_message_item_iv) as SimpleDraweeView
        val portraitImage = itemView.findViewById(R.id.dynamic_message_item_portrait_iv) as SimpleDraweeView
        val contentText = itemView.findViewById(R.id.dynamic_message_item_content_tv) as TextView
        val goodImage = itemView.findViewById(R.id.good_img) as ImageView
        val txtIcon = itemView.findViewById(R.id.dynamic_message_txt_iv) as TextView

        val albumItemView: View = itemView.findViewById(R.id.layout_issue_album_item_view)
        val photoView = albumItemView!!.findViewById(R.id.photo_view) as SimpleDraweeView
        val closeView = albumItemView!!.findViewById(R.id.close_view) as ImageView
        val videoIcon = albumItemView!!.findViewById(R.id.issue_album_item_video_iv) as ImageView
        val timeLayout: View = albumItemView!!.findViewById(R.id.issue_album_item_time_fl)
    }
}
