/*
 * Lets the user pick up to five labels within one topic category, taken from the launching intent,
 * and saves them into the user's profile. applyImmerse reads the category string and the
 * serialized UserInfoEntity, then loadTopicLabels picks that category's fixed label array, seeds
 * selectedTopics from the saved list and installs an adapter built by buildTopicDetails and
 * handlerItemAdapter. Tapping a label adds it to or removes it from selectedTopics in place. The
 * title bar's right subtitle, set up in initViews, writes that list into the matching my_topic
 * field and sends the entity through UserInfoApi.updateUserInfo. Views are looked up through
 * findViewCached, which keeps each findViewById result per id.
 */
package com.seldato.chatlive.userinfo

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.common.track.TrackProfileWriteTopicShow
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.entity.TopicEntity
import com.seldato.chatlive.userinfo.entity.UserInfoEntity
import com.seldato.chatlive.userinfo.widget.LabelLayoutManager
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.tracker.Trackers
import rx.functions.Action1
import java.util.HashMap

class EditTopicActivity : ChatBaseActivity() {
    companion object
    /**
     * Created lazily by findViewCached on first use and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Stays null unless the intent carries a UserInfoEntity under the class's simple name, and the
     * save handler does nothing while it is null.
     */
    private var userInfo: UserInfoEntity? = null
    /**
     * Holds this default only until applyImmerse replaces it with the "topic_type" extra, which
     * may be null, and a null or unknown value matches no branch in loadTopicLabels or the save
     * handler.
     */
    private var topicType: String? = "运动"
    /**
     * Holds the labels chosen in the current category, and the adapter shares and mutates this
     * same list object. loadTopicLabels may point it at the saved list from userInfo, and the save
     * handler assigns it as the category's list.
     */
    private var selectedTopics = mutableListOf<String>()

    /**
     * Turns the title bar's right subtitle into a white, padded save button with a blue
     * background, and sets the layout manager on the label list; applyImmerse later appends the
     * category to both titles.
     */
    override fun initViews() {
        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                finish()
            }

        })

        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).setSubTitle("保存")

        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).setTitle("我喜欢的")
        (this.findViewCached(R.id.edit_topic_title_tv) as TextView).text = ("我喜欢的")
        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).rightSubTitle.setTextColor(Color.WHITE)
        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).rightSubTitle.setPadding(DensityUtils.dp2px(this, 16f),
                DensityUtils.dp2px(this, 5f), DensityUtils.dp2px(this, 16f), DensityUtils.dp2px(this, 5f));
        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).rightSubTitle.setBackgroundResource(R.drawable.bg_login_phone_blue_btn)
        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).setOnSubTitleClick(object : GlobalTitleBar.OnSubTitleClickListener {
            // Saving is refused while nothing is selected, so the toast blocks an empty category
            // list from being sent.
            override fun click() {
                if (CollectionUtils.isEmpty(selectedTopics)) {
                    ToastUtil.show("请选择话题后，再进行保存")
                    return
                }
                // Creates my_topic when missing, so the first save for a user with no topics still
                // has a place to store the list.
                userInfo?.data?.let {
                    if (it.my_topic == null) {
                        it.my_topic = TopicEntity()
                    }
                    // Only the field for the current category is replaced, so lists saved for
                    // other categories go back to the server unchanged.
                    when (topicType) {
                        "旅行" -> it.my_topic.topic_travel = selectedTopics
                        "音乐" -> it.my_topic.topic_music = selectedTopics
                        "运动" -> it.my_topic.topic_sport = selectedTopics
                        "电影" -> it.my_topic.topic_movie = selectedTopics
                        "食物" -> it.my_topic.topic_food = selectedTopics
                    }
                    // The whole profile entity is sent, keyed by the profile uid, and the
                    // subscription starts the request.
                    UserInfoApi.updateUserInfo(this@EditTopicActivity, it.profile.uid, it, true)
                            .doOnNext(object : Action1<ObjectResponser<BaseModel>> {
                                fun handleResult(result: ObjectResponser<BaseModel>) {
                                    // The screen closes only when the response succeeds and
                                    // carries an entity; otherwise the server's error message is
                                    // shown and the user can try again.
                                    if (result.isSuccess && result.entity != null) {
                                        ToastUtil.show("话题保存成功")
                                        this@EditTopicActivity.finish()
                                    } else {
                                        ToastUtil.show(result.errorMessage)
                                    }
                                }

                                override fun call(response: ObjectResponser<BaseModel>?) {
                                    // Forwards the Action1 callback to handleResult, casting the
                                    // nullable response to the non-null type.
                                    handleResult(response as ObjectResponser<BaseModel>)
                                }
                            })
                            .subscribe(DefaultSubscriber("EditTopicActivity----->updateUserInfo"))
                }
            }
        })
        setupRecyclerView()
    }

    /**
     * Returns early without loading labels or tracking when there is no intent or no
     * UserInfoEntity extra, which leaves the list with no adapter.
     */
    override fun applyImmerse() {
        if (intent == null) return
        topicType = intent.getStringExtra("topic_type")
        userInfo = intent.getSerializableExtra(UserInfoEntity::class.java.simpleName) as UserInfoEntity?
        if (userInfo == null) return

        (this.findViewCached(R.id.titlebar) as GlobalTitleBar).title.append(topicType.toString())
        (this.findViewCached(R.id.edit_topic_title_tv) as TextView).append(topicType.toString())
        // Fills the list for topicType and then reports a TrackProfileWriteTopicShow event tagged
        // with the same category.
        loadTopicLabels()
        val trackProfileWriteTopicShow = TrackProfileWriteTopicShow()
        trackProfileWriteTopicShow.type = topicType
        Trackers.getInstance().sendTrackData(trackProfileWriteTopicShow)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_topic_layout
    }

    /**
     * Sets LabelLayoutManager with auto-measure on, and adds a decoration that gives every label a
     * 10dp top and 5dp left gap, on top of the zero offsets the base class sets.
     */
    private fun setupRecyclerView() {
        val labelLayoutManager = LabelLayoutManager();
        labelLayoutManager.setAutoMeasureEnabled(true)
        (this.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView).setLayoutManager(labelLayoutManager)
        (this.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = DensityUtils.dp2px(this@EditTopicActivity, 10f);
                outRect.left = DensityUtils.dp2px(this@EditTopicActivity, 5f);
            }

        })
    }

    /**
     * Each branch follows the same steps: choose the category's label array, adopt the saved list
     * for that category as selectedTopics when it is non-empty, then build and install the
     * adapter. With nothing saved, selectedTopics stays as it was and starts empty on a fresh
     * screen.
     */
    private fun loadTopicLabels() {
        when (topicType) {
            "音乐" -> {
                val topicArr = arrayOf(
                         "王菲",  "周杰伦",  "陈奕迅",  "王力宏",  "萧敬腾",  "五月天",  "苏打绿",  "邓紫棋", "刘若英", "孙燕姿",
                         "范玮琪",  "萧亚轩" ,"张惠妹" ,"莫文蔚" ,"曲婉婷" ,"杨宗纬" ,"林宥嘉" ,"宋冬野" ,"张杰" ,"华晨宇",
                         "张国荣",  "张学友",  "刘德华",  "李宗盛",  "罗大佑",  "谭咏麟",  "蔡琴" ,"罗文",  "伍佰",  "崔健",
                         "汪峰",  "朴树",  "许巍",  "窦唯",  "BEYOND",  "逃跑计划",  "筷子兄弟",  "凤凰传奇",  "迈克尔杰克逊",
                         "碧昂斯" ,"蕾哈娜",  "阿黛尔",  "泰勒斯威夫特",  "酷玩乐队",  "贾斯汀比伯", "林肯公园",  "后街男孩",
                         "西城男孩",  "其他歌手")
                topicArr.let {
                    var list = mutableListOf<String>()
                    // The isEmpty check guards the Elvis throw, so the throw is reached only if
                    // the property reads null on the second access.
                    if (!CollectionUtils.isEmpty(userInfo?.data?.my_topic?.topic_music)) {
                        list = userInfo?.data?.my_topic?.topic_music
                                ?: throw NullPointerException()
                        // Shares the saved list object instead of copying it, so later taps edit
                        // that list directly.
                        selectedTopics = list
                    }
                    handlerItemAdapter(this@EditTopicActivity.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView, buildTopicDetails(it, selectedTopics), selectedTopics)
                }
            }
            "电影" -> {
                val topicArr = arrayOf(
                         "肖申克的救赎",  "霸王别姬",  "这个杀手不太冷",  "教父",
                         "阿甘正传",  "泰坦尼克号",  "盗梦空间",  "黑客帝国",  "蝙蝠侠" ,"低俗小说",  "搏击俱乐部",  "海上钢琴师",
                         "触不可及",  "千与千寻",  "忠犬八公的故事",  "罗马假日",  "乱世佳人",  "当幸福来敲门",
                         "辛德勒的名单",  "天使爱美丽",  "两杆大烟枪",  "飞越疯人院",  "闻香识女人",  "超人",  "蝙蝠侠",
                         "钢铁侠",  "小丑",  "复仇者联盟",  "美国队长",  "蜘蛛侠",  "魔戒",  "狮子王",  "哈利波特",
                         "机器人总动员",  "英雄本色",  "赌神",   "无间道",  "大话西游" ,"喜剧之王",  "东邪西毒",  "倩女幽魂" ,
                         "阳光灿烂的日子",  "老男孩",  "寄生虫",  "功夫熊猫",  "我的野蛮女友",  "初恋这件小事",  "重庆森林",
                         "春光乍泄" ,"杀死比尔",  "被解救的姜戈",  "心灵捕手",  "日落大道",  "美国往事",  "上帝之城",
                         "角斗士",  "猜火车",  "X战警",  "终结者",  "变形金刚",  "星球大战",  "源代码",  "剪刀手爱德华",
                         "天堂电影院",  "第九区",  "猩球崛起",  "小时代",  "北京遇上西雅图"  ,"其他电影")
                topicArr.let {
                    var list = mutableListOf<String>()
                    if (!CollectionUtils.isEmpty(userInfo?.data?.my_topic?.topic_movie)) {
                        list = userInfo?.data?.my_topic?.topic_movie
                                ?: throw NullPointerException()
                        selectedTopics = list
                    }
                    handlerItemAdapter(this@EditTopicActivity.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView, buildTopicDetails(it, selectedTopics), selectedTopics)
                }
            }
            "运动" -> {
                val topicArr = arrayOf(
                         "运动" ,"郊游" ,"爬山" ,"撸铁" ,"跑步" ," Hiit" ,"游泳"  ,"足球" ,"篮球" ,"单车"  ,"瑜伽"  ,
                        "睡觉"  ,"滑板"  ,"滑雪"  ,"乒乓球" ,"羽毛球" ,"网球"  ,"高尔夫"  ,"台球"  ,"跳舞"  ,"射箭"  ,
                        "拳击" ,"跆拳道" ,"骑马" ,"徒步"  ,"其他运动" )
                topicArr.let {
                    var list = mutableListOf<String>()
                    if (!CollectionUtils.isEmpty(userInfo?.data?.my_topic?.topic_sport)) {
                        list = userInfo?.data?.my_topic?.topic_sport
                                ?: throw NullPointerException()
                        selectedTopics = list
                    }
                    handlerItemAdapter(this@EditTopicActivity.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView, buildTopicDetails(it, selectedTopics), selectedTopics)
                }

            }
            "食物" -> {
                val topicArr = arrayOf(
                         "寿司",  "汉堡",  "披萨",  "牛排" ,"韩式烤肉",  "泰国菜",  "麻辣香锅" ,
                         "烤串",  "咖啡",  "烤鸭" ,"港式早茶",  "火锅",  "麻辣烫",  "麻小",  "生煎包",  "卤肉饭",
                         "生鱼片" ,"日本拉面",  "铁板烧",  "石锅拌饭",  "意大利面"  ,
                         "薯条"  ,"炸鸡"  ,"素食"  ,"甜点"  ,"巧克力",  "冰激凌"  ,"其他食物")
                topicArr.let {
                    var list = mutableListOf<String>()
                    if (!CollectionUtils.isEmpty(userInfo?.data?.my_topic?.topic_food)) {
                        list = userInfo?.data?.my_topic?.topic_food
                                ?: throw NullPointerException()
                        selectedTopics = list
                    }
                    handlerItemAdapter(this@EditTopicActivity.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView, buildTopicDetails(it, selectedTopics), selectedTopics)
                }

            }
            "旅行" -> {
                val topicArr = arrayOf(
                         "巴厘岛",  "泰国",  "印度尼西亚",  "塞班岛",  "大理" ,"丽江" ,"马尔代夫",
                         "成都" ,"桂林" ,"三亚" ,"香格里拉" ,"西藏" ,"鼓浪屿",  "张家界",  "九寨沟" ,"台湾",
                         "日本",  "北海道",  "韩国",  "济州岛",  "长滩岛",  "新加坡",  "马来西亚",  "菲律宾",
                         "印度" ,"越南" ,"尼泊尔" ,"迪拜" ,"土耳其" ,"希腊" ,"美国" ,"加拿大" ,"澳大利亚" ,"英国",
                         "法国"  ,"意大利"  ,"西班牙"  ,"葡萄牙"  ,"荷兰"  ,"比利时"  ,"瑞士"  ,"瑞典"  ,"丹麦",  "芬兰",
                         "捷克"  ,"古巴"  ,"阿根廷"  ,"新西兰"  ,"俄罗斯" ,"埃及"  ,"其他地点")
                topicArr.let {
                    var list = mutableListOf<String>()
                    if (!CollectionUtils.isEmpty(userInfo?.data?.my_topic?.topic_travel)) {
                        list = userInfo?.data?.my_topic?.topic_travel
                                ?: throw NullPointerException()
                        selectedTopics = list
                    }
                    handlerItemAdapter(this@EditTopicActivity.findViewCached(R.id.edit_topic_list_recycleview) as RecyclerView, buildTopicDetails(it, selectedTopics), selectedTopics)
                }
            }
        }
    }

    /**
     * Wraps each label in a TopicDetailEntity, then marks isSelectd on every entry whose title
     * equals a chosen topic. For example, labels [A, B, C] with topics [B] give only B marked, and
     * duplicate labels are all marked. Chosen titles with no matching label mark nothing but still
     * count toward the limit.
     */
    private fun buildTopicDetails(topicArr: Array<String>, topics: MutableList<String>): MutableList<TopicEntity.TopicDetailEntity> {
        val mutableListOf = mutableListOf<TopicEntity.TopicDetailEntity>()
        topicArr.forEach {
            mutableListOf.add(TopicEntity.TopicDetailEntity(it))
        }
        // With no chosen topics, every entry keeps its default flag and the nested loop is
        // skipped.
        if (CollectionUtils.isEmpty(topics)) {
            return mutableListOf
        }
        topics.forEach {
            for (item in mutableListOf) {
                if (item.title == it) {
                    item.isSelectd = true
                }
            }
        }
        return mutableListOf
    }

    /**
     * The selectedTopics parameter is the list passed in, normally the field itself, so taps here
     * change what the save handler sends. The labels list fixes the item count and order.
     */
    private fun handlerItemAdapter(recyclerView: RecyclerView, buildTopicDetails: MutableList<TopicEntity.TopicDetailEntity>, selectedTopics: MutableList<String>) {
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                var view = LayoutInflater.from(this@EditTopicActivity).inflate(R.layout.edit_label_item_layout, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun getItemCount(): Int {
                return buildTopicDetails.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                var item_type_tv = holder.itemView.findViewById<View>(R.id.edit_label_item_title_tv) as TextView
                var data = buildTopicDetails[position]
                // The highlight is taken from the current selectedTopics, so rebound views match it.
                item_type_tv.setBackgroundResource(R.drawable.edit_label_man_selecter)
                // Because selection is read from selectedTopics rather than from isSelectd,
                // recycled views always match the live list.
                item_type_tv.isSelected = selectedTopics.contains(data.title)
                if (item_type_tv.isSelected) {
                    item_type_tv.text = data.title
                    item_type_tv.setTextColor(Color.WHITE)
                } else {
                    item_type_tv.text = data.title
                    item_type_tv.setTextColor(Color.parseColor("#121212"))
                }
                // At most 5 topics can be selected
                (this@EditTopicActivity.findViewCached(R.id.edit_label_num_tv) as TextView).text = (selectedTopics.size.toString() + "/" + 5)
                // Each bind sets a new listener that holds this position's data and TextView, so a
                // recycled view drops the previous label's handler.
                item_type_tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Deselecting is always allowed; only adding is limited.
                        if (selectedTopics.contains(data.title)) {
                            selectedTopics.remove(data.title)
                            item_type_tv.isSelected = false
                            item_type_tv.setTextColor(Color.parseColor("#121212"))
                        } else {
                            // With five chosen, tapping a sixth label shows the toast and returns
                            // before the counter is touched, so the list stays at 5 and the count
                            // reads "5/5".
                            if (selectedTopics.size >= 5) {
                                ToastUtil.show("最多选择" + 5 + "个")
                                return
                            }
                            selectedTopics.add(data.title)
                            item_type_tv.isSelected = true
                            item_type_tv.setTextColor(Color.WHITE)
                        }
                        (this@EditTopicActivity.findViewCached(R.id.edit_label_num_tv) as TextView).text = (selectedTopics.size.toString() + "/" + 5)
                    }
                })
            }

        }
    }


    /**
     * Looks up a view by id, caching the result for later calls.
     */
    fun findViewCached(id: Int): View? {
        // Creates the cache map on the first lookup.
        var v = viewCache
        if (v == null) {
            v = HashMap()
            viewCache = v
        }
        var view = v.get(id)
        // A null result is stored but triggers a new findViewById on every later call, so only
        // views that were found are reused.
        if (view == null) {
            view = this.findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

}
