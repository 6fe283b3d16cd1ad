/*
 * Renders one chat message row. setData fills the portrait, the styled message text and the level
 * tag from a ChatMessageModel, then wires taps on the portrait and on the text to post a
 * UserInfoEvent on the default EventBus. setText picks a builder by the model's type, and each
 * builder passes the content and its special-info list to formatContent, which turns the parsed
 * pieces into colored, optionally bold spans. Each method first asks PatchProxy whether a patch
 * handles the call; if it reports isSupported, the patch's result is returned and the normal body
 * is skipped. Children with the ids portraitView, txtContent and level_text are looked up by id on
 * every call.
 */
package com.seldato.chatlive.live.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.entity.SpecialContentInfo
import com.seldato.chatlive.base.entity.TextItem
import com.seldato.chatlive.base.span.CustomClickableSpan
import com.seldato.chatlive.base.span.CustomSpan
import com.seldato.chatlive.base.utils.PathUtils
import com.seldato.chatlive.live.bean.ChatMessageModel
import com.seldato.chatlive.userinfo.tools.UserTagBinder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import de.greenrobot.event.EventBus
internal class ChatMsgItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built once, on the first read through userNameSpan, unless a patch supplies the span
     * instead; later reads reuse the same instance.
     */
    private val userNameSpanLazy: Lazy<CustomClickableSpan> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12242, arrayOf<Class<*>>(), CustomClickableSpan::class.java)
        if (result.isSupported) result.result as CustomClickableSpan else CustomClickableSpan()
    }
    /**
     * Reads go through PatchProxy first, so a patch can return a different span without touching
     * the lazy holder.
     */
    private val userNameSpan: CustomClickableSpan
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12243, arrayOf<Class<*>>(), CustomClickableSpan::class.java)
            if (result.isSupported)
                return result.result as CustomClickableSpan
            return userNameSpanLazy.value
        }


    /**
     * Starts as null and holds whatever setForbidChatCallback last stored.
     */
    private var forbidChatCallback: ((userId: Long) -> Unit)? = null

        fun setForbidChatCallback(callback: (userId: Long) -> Unit) {
            if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 12248, arrayOf<Class<*>>(
                            Function1::class.java), Void::class.java).isSupported)
                return
            forbidChatCallback = callback
        }
        /**
         * Empty content short-circuits to an empty span before any parsing. Otherwise
         * PathUtils.parseSpecialContent splits the content around the "%s" marker using items and
         * a default TextItem, and each returned piece becomes one span.
         */
        fun formatContent(content: String, items: java.util.ArrayList<SpecialContentInfo>?): SpannableString {
            val result = PatchProxy.proxy(arrayOf<Any?>(content, items), this, changeQuickRedirect, false, 12244, arrayOf<Class<*>>(String::class.java,
                            ArrayList::class.java), SpannableString::class.java)
            if (result.isSupported)
                return result.result as SpannableString
            if (TextUtils.isEmpty(content)) return SpannableString("")
            val stringList = PathUtils.parseSpecialContent(content, "%s", items, TextItem("", "#3f000000", false))
            val spannableStringBuilder = SpannableStringBuilder()
            for (s in stringList) {
                // Padding follows the piece's own bold flag, while the span's weight follows its
                // item's isBold. A bold piece "Tom" becomes " Tom ", five characters, and the span
                // below covers all five.
                val text = if (s.bold) " ${s.text} " else s.text
                val spannableString = SpannableString(text)
                // Color.parseColor throws IllegalArgumentException for a colorStr it cannot parse,
                // which aborts the whole formatting.
                spannableString.setSpan(
                        CustomSpan(Color.parseColor(s.item.colorStr), s.item.isBold),
                        0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(spannableString)
            }
            // The builder is copied into a SpannableString, spans included, to match the return
            // type.
            return SpannableString(spannableStringBuilder)
        }
        /**
         * Runs portrait, then text, then level. Both click listeners are replaced on every call
         * and capture this model, so a reused row reports the user of the message it currently
         * shows.
         */
        fun setData(model: ChatMessageModel) {
            if (PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12245, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), Void::class.java).isSupported)
                return
            setUserInfo(model)
            setText(model)
            setUserLevel(model)
            findViewById<SimpleDraweeView>(R.id.portraitView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 12240, arrayOf<Class<*>>(
                                    View::class.java), Void::class.java).isSupported)
                        return
                    // userInfo may be null, and the event is posted anyway, so subscribers receive
                    // null in that case.
                    EventBus.getDefault().post(UserInfoEvent(model.userInfo))
                }
            })
            findViewById<TextView>(R.id.txtContent).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 12241, arrayOf<Class<*>>(
                                    View::class.java), Void::class.java).isSupported)
                        return
                    EventBus.getDefault().post(UserInfoEvent(model.userInfo))
                }
            })
        }
        private fun setUserLevel(model: ChatMessageModel) {
            if (PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12246, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), Void::class.java).isSupported)
                return
            val levelText = findViewById<TextView>(R.id.level_text)
            val userInfo = model.userInfo
            // A null userInfo passes null as the level.
            UserTagBinder.bindLevelInfo(levelText, userInfo?.male_level)
        }

        private fun setUserInfo(model: ChatMessageModel) {
            if (PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12247, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), Void::class.java).isSupported)
                return
            // Rows without user info hide the portrait with GONE. Otherwise the portrait is shown
            // and loaded from the icon URI.
            if (model.userInfo != null) {
                findViewById<SimpleDraweeView>(R.id.portraitView).visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.portraitView).setImageURI(model.userInfo?.icon)
            } else {
                findViewById<SimpleDraweeView>(R.id.portraitView).visibility = View.GONE
            }
        }

        private fun setText(model: ChatMessageModel) {
            if (PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12249, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), Void::class.java).isSupported)
                return     //构建整个聊天内容
            // Only enter_room, chat and gift produce text. Any other type, or a null type, yields
            // an empty string; for example, a type of "like" leaves the row blank.
            val text = when (model.type) {
                "enter_room" -> {
                    buildEnterRoomText(model)
                }
                "chat" -> {
                    buildChatText(model)
                }
                "gift" -> {
                    buildGiftText(model)
                }
                else -> ""
            }
            // LinkMovementMethod lets clickable spans inside the text receive taps.
            findViewById<TextView>(R.id.txtContent).movementMethod = LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.txtContent).text = text
        }
        private fun buildChatText(model: ChatMessageModel): SpannableString {
            val result = PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12250, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), SpannableString::class.java)
            if (result.isSupported)
                return result.result as SpannableString
            // A missing content string throws NullPointerException instead of showing an empty
            // row; special_info may be null and is passed through.
            return formatContent(model.content?.content ?: throw NullPointerException(), model.content?.special_info)
        }
        private fun buildEnterRoomText(model: ChatMessageModel): CharSequence {
            val result = PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12251, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), CharSequence::class.java)
            if (result.isSupported)
                return result.result as CharSequence
            // Uses the same formatting path as chat messages; setText differs only in which type
            // routes here.
            return formatContent(model.content?.content ?: throw NullPointerException(), model.content?.special_info)
        }
        private fun buildGiftText(model: ChatMessageModel): CharSequence {
            val result = PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 12252, arrayOf<Class<*>>(
                            ChatMessageModel::class.java), CharSequence::class.java)
            if (result.isSupported)
                return result.result as CharSequence
            // Gift rows go through formatContent too, with the same NullPointerException on
            // missing content.
            return formatContent(model.content?.content ?: throw NullPointerException(), model.content?.special_info)
        }
}
