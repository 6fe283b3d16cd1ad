/*
 * Renders a PublicMessage either as a list of talents or as a profile card with interest topics.
 * setData picks the mode. A non-empty talent_list sends a show-tracking event and fills a vertical
 * RecyclerView through showTalents and setAdapter. Otherwise a non-null profile fills the info
 * rows and the topic rows, and a message with neither hides the whole view. Every child lookup in
 * setData and showTalents goes through findViewCached, which keeps found views in viewCache.
 * liveId is written at the start of setData and read later by the tracking events.
 */
package com.seldato.chatlive.multi.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.base.viewmodel.GetTalentListsReqBean
import com.seldato.chatlive.chat.chatcontact.ui.TalentCallAdapter
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.track.TrackManTalentClick
import com.seldato.chatlive.common.track.TrackManTalentShow
import com.seldato.chatlive.discover.widget.SpecialStyleSpan
import com.seldato.chatlive.userinfo.widget.userview.UserBaseInfoView
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.tracker.Trackers

/**
 * The view keeps no copy of the message; its state lives only in the child views, so each setData
 * call must overwrite, clear or hide whatever an earlier message set.
 */
class MultiTopicView : CustomBaseViewLinear {
    /**
     * Created lazily by findViewCached on the first lookup; maps a view id to the view found for
     * it and is never cleared, so entries last as long as this view.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Set from call_live_id at the start of every setData call, before showTalents runs; the
     * talent click listener reads it at click time, so a click reports the id of the latest
     * message.
     */
    private var liveId: String? = ""

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    override fun getLayoutId(): Int {
        return R.layout.multi_topic_layout
    }

    override fun initView() {
    }

    /**
     * Chooses one of three layouts: talents when talent_list is non-empty, else the profile card
     * when profile is non-null, else the whole view is hidden.
     */
    fun setData(messageObj: PublicMessage?) {
        liveId = messageObj?.call_live_id
        if (!CollectionUtils.isEmpty(messageObj?.talent_list)) {
            // Talent mode hides the profile block; the talent block itself is made visible inside
            // showTalents.
            visibility = View.VISIBLE
            (findViewCached(R.id.container_user_info) as LinearLayout).visibility = View.GONE
            showTalents(messageObj?.talent_list)
        } else {
            (findViewCached(R.id.container_user_info) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.container_talent) as LinearLayout).visibility = View.GONE
            // my_topic holds the user's topic lists per category; topic_light holds, per category,
            // indices into those lists that are shown highlighted.
            val my_topic = messageObj?.my_topic
            val topic_light = messageObj?.topic_light
            // The !! uses further down rely on this check that profile is non-null.
            if (messageObj != null && messageObj.profile != null) {
                visibility = View.VISIBLE
                // unfold selects the first panel: false shows the in panel at once; true shows the
                // out panel and switches back to the in panel after 5000 ms.
                if (!messageObj.unfold) {
                    val multi_topic_in_ll = findViewCached(R.id.multi_topic_in_ll) as LinearLayout?
                    multi_topic_in_ll?.setVisibility(View.VISIBLE)
                    (findViewCached(R.id.multi_topic_out_ll) as LinearLayout).setVisibility(View.GONE)
                } else {
                    val multi_topic_in_ll = findViewCached(R.id.multi_topic_in_ll) as LinearLayout?
                    multi_topic_in_ll?.setVisibility(View.GONE)
                    (findViewCached(R.id.multi_topic_out_ll) as LinearLayout).setVisibility(View.VISIBLE)
                    // The delayed switch fires 5000 ms later whatever clicks happen meanwhile, so
                    // a user who tapped back to the out panel is returned to the in panel when it
                    // runs.
                    postDelayed(Runnable {
                        val multi_topic_in_ll = findViewCached(R.id.multi_topic_in_ll) as LinearLayout?
                        multi_topic_in_ll?.setVisibility(View.VISIBLE)
                        (findViewCached(R.id.multi_topic_out_ll) as LinearLayout).setVisibility(View.GONE)
                    }, 5000L)
                }
                (findViewCached(R.id.multi_topic_in_ll) as LinearLayout).setOnClickListener {
                    // Tapping the in panel opens the out panel; with the out_rl listener below
                    // this forms a two-way toggle, and both listeners are replaced on each
                    // setData.
                    val multi_topic_in_ll = findViewCached(R.id.multi_topic_in_ll) as LinearLayout?
                    multi_topic_in_ll?.setVisibility(View.GONE)
                    (findViewCached(R.id.multi_topic_out_ll) as LinearLayout).setVisibility(View.VISIBLE)
                }

                (findViewCached(R.id.multi_topic_out_rl) as RelativeLayout).setOnClickListener {
                    val multi_topic_in_ll = findViewCached(R.id.multi_topic_in_ll) as LinearLayout?
                    multi_topic_in_ll?.setVisibility(View.VISIBLE)
                    (findViewCached(R.id.multi_topic_out_ll) as LinearLayout).setVisibility(View.GONE)
                }

                // Each row is cleared first, so an empty field shows an empty row, not the text an
                // earlier message left in it.
                for (row in intArrayOf(R.id.user_info_vocation, R.id.user_info_income, R.id.user_info_education,
                        R.id.user_info_height_weight, R.id.user_info_friend, R.id.user_info_marriage)) {
                    (findViewCached(row) as UserBaseInfoView).setDesc("")
                }
                // Each text field is written only when non-empty, so empty ones keep the blank set
                // by the clearing loop above.
                if (!TextUtils.isEmpty(messageObj.profile.business)) {
                    (findViewCached(R.id.user_info_vocation) as UserBaseInfoView).setDesc(messageObj?.profile?.business)
                }
                if (!TextUtils.isEmpty(messageObj.profile.income)) {
                    (findViewCached(R.id.user_info_income) as UserBaseInfoView).setDesc(messageObj?.profile?.income)
                }
                if (!TextUtils.isEmpty(messageObj.profile.edu)) {
                    (findViewCached(R.id.user_info_education) as UserBaseInfoView).setDesc(messageObj?.profile?.edu)
                }
                // Height and weight count as present only when above 1. With height 170 and weight
                // 60 the row reads 170cm/60kg; with only weight 60 it reads 60kg; with neither the
                // row stays blank.
                if (messageObj!!.profile.weight > 1 && messageObj!!.profile.height > 1) {
                    val height = messageObj!!.profile.height
                    val weight = messageObj!!.profile.weight
                    (findViewCached(R.id.user_info_height_weight) as UserBaseInfoView).setDesc(height.toString() + "cm/" + weight + "kg")
                } else if (messageObj!!.profile.weight > 1) {
                    val weight = messageObj!!.profile.weight
                    (findViewCached(R.id.user_info_height_weight) as UserBaseInfoView).setDesc(weight.toString() + "kg")
                } else if (messageObj!!.profile.height > 1) {
                    val height = messageObj!!.profile.height
                    (findViewCached(R.id.user_info_height_weight) as UserBaseInfoView).setDesc(height.toString() + "cm")
                }
                if (!TextUtils.isEmpty(messageObj!!.profile.date_purpose)) {
                    (findViewCached(R.id.user_info_friend) as UserBaseInfoView).setDesc(messageObj?.profile?.date_purpose)
                }
                if (!TextUtils.isEmpty(messageObj!!.profile.marriage)) {
                    (findViewCached(R.id.user_info_marriage) as UserBaseInfoView).setDesc(messageObj?.profile?.marriage)
                }
                //兴趣
                if (my_topic == null || !messageObj!!.show_topic) {
                    (findViewCached(R.id.interest_lin) as LinearLayout).setVisibility(View.GONE)
                    //兴趣
                    return
                } else {
                    (findViewCached(R.id.interest_lin) as LinearLayout).setVisibility(View.VISIBLE)
                    //运动
                    (findViewCached(R.id.user_topic_sport_llyt) as LinearLayout).visibility = View.VISIBLE
                    // The five categories share one pattern: row shown first, hidden if the user's
                    // list is empty, highlighted when topic_light has indices for it, plain text
                    // otherwise. When my_topic is null or show_topic is false, the interest block
                    // is hidden instead and the method returns early.
                    if (CollectionUtils.isEmpty(my_topic.topic_sport)) {
                        (findViewCached(R.id.user_topic_sport_llyt) as LinearLayout).visibility = View.GONE
                    } else if (!CollectionUtils.isEmpty(topic_light?.topic_sport)) {
                        // The !! on topic_light is reached only after the non-empty check on that
                        // same list.
                        setHighlightedTopics(findViewCached(R.id.user_topic_sport_tv) as TextView,
                                my_topic.topic_sport, topic_light?.topic_sport!!)
                    } else {
                        setPlainTopics(findViewCached(R.id.user_topic_sport_tv) as TextView,
                                my_topic.topic_sport)
                    }

                    //音乐
                    (findViewCached(R.id.user_topic_music_llyt) as LinearLayout).visibility = View.VISIBLE
                    if (CollectionUtils.isEmpty(my_topic.topic_music)) {
                        (findViewCached(R.id.user_topic_music_llyt) as LinearLayout).visibility = View.GONE
                    } else if (!CollectionUtils.isEmpty(topic_light?.topic_music)) {
                        setHighlightedTopics(findViewCached(R.id.user_topic_music_tv) as TextView,
                                my_topic.topic_music, topic_light?.topic_music!!)
                    } else {
                        setPlainTopics(findViewCached(R.id.user_topic_music_tv) as TextView,
                                my_topic.topic_music)
                    }

                    //美食
                    (findViewCached(R.id.user_topic_food_llyt) as LinearLayout).visibility = View.VISIBLE
                    if (CollectionUtils.isEmpty(my_topic.topic_food)) {
                        (findViewCached(R.id.user_topic_food_llyt) as LinearLayout).visibility = View.GONE
                    } else if (!CollectionUtils.isEmpty(topic_light?.topic_food)) {
                        setHighlightedTopics(findViewCached(R.id.user_topic_food_tv) as TextView,
                                my_topic.topic_food, topic_light?.topic_food!!)
                    } else {
                        setPlainTopics(findViewCached(R.id.user_topic_food_tv) as TextView,
                                my_topic.topic_food)
                    }

                    //电影
                    (findViewCached(R.id.user_topic_movie_llyt) as LinearLayout).visibility = View.VISIBLE
                    if (CollectionUtils.isEmpty(my_topic.topic_movie)) {
                        (findViewCached(R.id.user_topic_movie_llyt) as LinearLayout).visibility = View.GONE
                    } else if (!CollectionUtils.isEmpty(topic_light?.topic_movie)) {
                        setHighlightedTopics(findViewCached(R.id.user_topic_movie_tv) as TextView,
                                my_topic.topic_movie, topic_light?.topic_movie!!)
                    } else {
                        setPlainTopics(findViewCached(R.id.user_topic_movie_tv) as TextView,
                                my_topic.topic_movie)
                    }

                    //旅行
                    (findViewCached(R.id.user_topic_travel_llyt) as LinearLayout).visibility = View.VISIBLE
                    if (CollectionUtils.isEmpty(my_topic.topic_travel)) {
                        (findViewCached(R.id.user_topic_travel_llyt) as LinearLayout).visibility = View.GONE
                    } else if (!CollectionUtils.isEmpty(topic_light?.topic_travel)) {
                        setHighlightedTopics(findViewCached(R.id.user_topic_travel_tv) as TextView,
                                my_topic.topic_travel, topic_light?.topic_travel!!)
                    } else {
                        setPlainTopics(findViewCached(R.id.user_topic_travel_tv) as TextView,
                                my_topic.topic_travel)
                    }
                }
            } else {
                // A message with no talents and no profile hides this whole view.
                visibility = View.GONE
            }
        }
    }

    /**
     * Sends the show event, installs the click toggle, then fills the list. setData calls it only
     * when talent_list is non-empty, so the !! below does not meet null on that path.
     */
    @SuppressLint("WrongConstant")
    private fun showTalents(talent_list: java.util.ArrayList<GetTalentListsReqBean.TalentItemInfo>?) {
        // A show event is sent each time talents are shown, carrying the liveId stored at the
        // start of setData.
        var trackManTalentShow = TrackManTalentShow()
        trackManTalentShow.let {
            it?.liveid = liveId
        }
        Trackers.getInstance().sendTrackData(trackManTalentShow);
        (findViewCached(R.id.container_talent) as LinearLayout).visibility = View.VISIBLE
        (findViewCached(R.id.multi_talent_in_ll) as LinearLayout).setOnClickListener {
            // Each click sends a click event with the current liveId before toggling.
            var trackManTalentClick = TrackManTalentClick()
            trackManTalentClick.let {
                it?.liveid = liveId
            }
            Trackers.getInstance().sendTrackData(trackManTalentClick);
            // The flag is read before anything changes, so every property below is picked by
            // choose from the same pre-click state: list visibility, panel background, both
            // margins and container background switch together on one tap.
            val curSelectedRV = (findViewCached(R.id.talentcall_recycleview) as RecyclerView).visibility == View.VISIBLE
            (findViewCached(R.id.talentcall_recycleview) as RecyclerView).visibility = choose(View.GONE, View.VISIBLE) {
                curSelectedRV
            }
            (findViewCached(R.id.multi_talent_in_ll) as LinearLayout).setBackgroundResource(choose(R.drawable.bg_multi_topic_in, R.drawable.transparent_drawable) {
                curSelectedRV
            })
            (findViewCached(R.id.multi_talent_in_ll) as LinearLayout).layoutParams.let {
                var itls = it as LinearLayout.LayoutParams
                // Both margins come from the same choice of 0 or 8 dp, converted to pixels with
                // the application context and written into the panel's existing layout params.
                itls.leftMargin = DensityUtils.dpToPx(AppContext.get(), choose(0f, 8f) { curSelectedRV })
                itls.topMargin = DensityUtils.dpToPx(AppContext.get(), choose(0f, 8f) { curSelectedRV })
            }
            (findViewCached(R.id.container_talent) as LinearLayout).setBackgroundResource(choose(R.drawable.transparent_drawable, R.drawable.bg_multi_topic_in_new) {
                curSelectedRV
            })
        }
        val tmpList: java.util.ArrayList<GetTalentListsReqBean.TalentItemInfo> = talent_list!!
        setAdapter(tmpList)
    }

    /**
     * @param view 显示文本的控件
     * @param tags 话题列表
     */
    private fun setPlainTopics(view: TextView, tags: List<String>) {
        // Joins the tags with the ideographic comma, then drops the last character, the trailing
        // separator: for [a, b] the buffer is a、b、 and the shown text a、b. setData passes only
        // non-empty lists, since the trim assumes at least one separator.
        val buffer = StringBuilder()
        for (tag in tags) {
            buffer.append(tag)
            buffer.append("、")
        }
        val text = buffer.toString()
        val title = text.substring(0, text.length - 1)
        view.text = title
    }

    /**
     * 重点话题，荧光色
     *
     * @param view 显示文本的控件
     * @param tags 话题列表
     * @param highlightedTags 需要高亮的话题下标
     */
    private fun setHighlightedTopics(view: TextView, tags: List<String>, highlightedTags: List<Int>) {
        // Builds the text with separators only between tags. For tags [a, bb, c] with
        // highlightedTags [1], the result is a、bb、c with a span over positions 2 to 4, covering
        // bb.
        val builder = SpannableStringBuilder()
        for (i in tags.indices) {
            builder.append(tags[i])
            for (j in highlightedTags.indices) {
                // Highlighting is skipped altogether when there are more highlight indices than
                // tags; an index outside the tag range never equals i, so it highlights nothing.
                if (highlightedTags.size <= tags.size && i == highlightedTags[j]) {
                    // The span covers only the tag just appended: its start is the builder length
                    // minus that tag's length, and the break stops a duplicate index from adding a
                    // second span.
                    builder.setSpan(SpecialStyleSpan(0, "#FAFF66"), builder.length - tags[i].length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    break
                }
            }
            // The separator goes between tags and not after the last, so no trim is needed here,
            // unlike setPlainTopics.
            if (i != tags.size - 1) {
                builder.append("、")
            }
        }
        view.text = builder
    }

    /**
     * Builds a new vertical LinearLayoutManager and TalentCallAdapter on each call and hands the
     * list to the adapter. The RecyclerView is found with findViewById directly, not through
     * viewCache.
     */
    private fun setAdapter(talent_list: java.util.ArrayList<GetTalentListsReqBean.TalentItemInfo>) {
        var reSelection = findViewById<RecyclerView>(R.id.talentcall_recycleview)
        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        reSelection.layoutManager = gridLayoutManager
        var adapter = TalentCallAdapter(context)
        reSelection.adapter = adapter
        adapter.setItems(talent_list)
    }

    /**
     * Returns the view for resId, searching the hierarchy only on the first request for that id
     * and storing the result in viewCache for later calls.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }

        return viewCache?.get(resId) ?: findViewById<View>(resId).apply {
            viewCache?.put(resId, this)
        }
    }
}
