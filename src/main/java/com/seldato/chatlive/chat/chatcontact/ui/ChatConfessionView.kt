/*
 * Card showing a confession between two users: two avatars and a styled line naming sender and
 * recipient. setData stores the GuardWallBean, loads both portraits and builds the text. onClick
 * later reads that stored bean, so setData must run before any tap. The change button passes the
 * bean id to a ConfessionClickListener. Each avatar opens that user's home page unless the user
 * has the logged-in user's gender. Child views are looked up once and reused from a map.
 */
package com.seldato.chatlive.chat.chatcontact.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.common.image.ImageUrls
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.discover.widget.SpecialStyleSpan
import com.seldato.chatlive.guard.entity.GuardWallModel
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.login.LoginManager
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader

/**
 * 消息列表中的告白展示视图
 */

class ChatConfessionView : RelativeLayout, View.OnClickListener {
    constructor(context: Context) : this(context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // Inflates the layout straight into this view (attachToRoot true), so the ids looked up
        // below are descendants of this view.
        LayoutInflater.from(context).inflate(R.layout.layout_message_confession, this, true)
        setBackgroundResource(R.mipmap.bg_message_confession)

        // Must run after inflation, since it looks up the inflated children.
        initView()
    }

    private val tagName = "CONFESSION"


    private fun initView() {

        findCachedView(R.id.tv_change).let {
            // Background is a rounded rect built from a 10.2 dp value converted to pixels and the
            // pink color.
            it.setOnClickListener(this)
            (it as TextView).background = ShapeDrawables.createRoundRect(
                DensityUtils.dpToPx(context, 10.2f),
                Color.parseColor("#FF50AC")
            )
        }

        findCachedView(R.id.simple_left).setOnClickListener(this)
        findCachedView(R.id.simple_right).setOnClickListener(this)


    }


    /**
     * It is lateinit, so a tap before setData throws when onClick reads it.
     */
    private lateinit var guardWall: GuardWallModel.GuardWallBean

    override fun onClick(v: View?) {
        // Views are compared by reference with the cached children, which are the same instances
        // that received this listener in initView.
        if (v == findCachedView(R.id.tv_change)) {
            // Nothing happens if no listener has been set.
            this.listener?.let {
                it.onIdClicked(guardWall.id)
            }
        } else if (v == findCachedView(R.id.simple_left)) {
            // An avatar whose user has the same gender as the logged-in user does nothing when
            // tapped.
            if (guardWall.guard_info.gender == LoginManager.getInstance().gender) {
                return
            }
            ActivityNavigator.openUserHomeById(context, guardWall.guard_info.uid)
        } else if (v == findCachedView(R.id.simple_right)) {
            if (guardWall.guarded_info.gender == LoginManager.getInstance().gender) {
                return
            }
            ActivityNavigator.openUserHomeById(context, guardWall.guarded_info.uid)
        }
    }

    fun setData(guardWallBean: GuardWallModel.GuardWallBean) {

        guardWall = guardWallBean

        // 左侧头像显示
        var uri: String = ImageUrls.getScaledImageUrl(
            guardWallBean.guard_info.portrait,
            DensityUtils.dpToPx(context, 40f).toInt(),
            DensityUtils.dpToPx(context, 40f).toInt()
        )
        findCachedView(R.id.simple_left).tag = null as Any?
        FrescoImageLoader.loadImage(
            findCachedView(R.id.simple_left) as SimpleDraweeView,
            uri,
            ImageRequest.CacheChoice.DEFAULT
        )


        // 右侧头像显示
        uri = ImageUrls.getScaledImageUrl(
            guardWallBean.guarded_info.portrait,
            DensityUtils.dpToPx(context, 40f).toInt(),
            DensityUtils.dpToPx(context, 40f).toInt()
        )
        findCachedView(R.id.simple_right).tag = null as Any?
        FrescoImageLoader.loadImage(
            findCachedView(R.id.simple_right) as SimpleDraweeView,
            uri,
            ImageRequest.CacheChoice.DEFAULT
        )

        // 显示文案
        val spannableStringBuilder = SpannableStringBuilder()
        // The sender's nick gets SpecialStyleSpan(0) over its full length. EXCLUSIVE_EXCLUSIVE
        // stops text appended afterwards from joining the span.
        spannableStringBuilder.append(SpannableString(guardWallBean.guard_info.nick));
        spannableStringBuilder.setSpan(
            SpecialStyleSpan(0, "#FFDF57"),
            0,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // is_break_line adds a newline after the connector, which moves the recipient onto a
        // second line.
        if (guardWallBean.is_break_line) {
            spannableStringBuilder.append(SpannableString(" 向 \n"));
        } else {
            spannableStringBuilder.append(SpannableString(" 向 "));
        }

        spannableStringBuilder.append(SpannableString(guardWallBean.guarded_info.nick));

        // The start offset is the sender nick's length plus 3, the length of " 向 ". For example,
        // nicks "Ann" and "Bo" give "Ann 向 Bo", styled 0–3 and 6–8.
        spannableStringBuilder.setSpan(
            SpecialStyleSpan(1, "#FFDF57"),
            guardWallBean.guard_info.nick.length + 3,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Appended after both spans are set, so this suffix stays in plain style.
        spannableStringBuilder.append(SpannableString(" 甜蜜告白"));
        (findCachedView(R.id.name_desc) as TextView).setText(spannableStringBuilder)
    }

    interface ConfessionClickListener {
        fun onIdClicked(id: Long)
    }

    private var listener: ConfessionClickListener? = null
    fun setClickListener(clickListener: ConfessionClickListener) {
        this.listener = clickListener
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks each id up once and keeps the result in a lazily created map. Repeated calls from
     * onClick and setData then skip the hierarchy search.
     */
    fun findCachedView(@IdRes id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.get(id)?:findViewById<View>(id).also {
            viewCache?.put(id, it)
        }
    }

}
