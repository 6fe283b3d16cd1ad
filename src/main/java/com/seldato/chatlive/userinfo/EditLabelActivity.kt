/*
 * Lets the user pick tags in three groups (character, build, traits), either for themselves or for
 * the person they want to find, and saves them with the rest of the profile. applyImmerse reads
 * the flag and profile from the launching intent, seeds the three selection lists from the
 * matching my_ or peer_ fields, wires the title bar, and then builds the three groups. Each
 * group's adapter holds a reference to one selection list and changes it in place on tap. The save
 * handler copies those lists back onto the profile and sends it through
 * UserInfoApi.updateUserInfo, and a successful reply closes the screen.
 */
package com.seldato.chatlive.userinfo

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.entity.LabelEntity
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.seldato.chatlive.userinfo.widget.LabelLayoutManager
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.android.synthetic.main.activity_edit_label_layout.*
import rx.functions.Action1

/**
 * Screen setup runs in applyImmerse, while initViews is left empty.
 */
class EditLabelActivity : ChatBaseActivity() {
    /**
     * True edits the my_ fields and false edits the peer_ fields; the flag also picks the title,
     * the label word lists, the per-group limits and the item backgrounds.
     */
    private var isSelf: Boolean = false
    private var userInfo: UserInfoDetailEntity? =null
    /**
     * These three lists are handed to adapters by reference in setLabelAdapter, taps add and
     * remove titles in them directly, and the save handler reads them back. When seeded from
     * userInfo, the cast keeps the profile's own list object, so edits land in that list even
     * before saving.
     */
    private var characterSelected: MutableList<String> = mutableListOf()
    private var appearSelected: MutableList<String> = mutableListOf()
    private var featureSelected: MutableList<String> = mutableListOf()

    /**
     * Order matters here: the selection lists are replaced from the profile before addLabelGroups
     * runs, because each adapter captures the list reference current at build time. Reassigning a
     * list later would leave the adapters changing a list the save handler no longer reads.
     */
    override fun applyImmerse() {
        if (intent!=null){
            isSelf = intent.getBooleanExtra("isSelf",false)
            userInfo = intent.getSerializableExtra(UserInfoDetailEntity::class.java.simpleName) as UserInfoDetailEntity?
            if (userInfo == null) return
            if (isSelf) {
                titlebar.setTitle("我是这样的人")
                // A missing or empty field keeps the fresh empty list, so later adds still have a
                // mutable target.
                if (!CollectionUtils.isEmpty(userInfo?.my_appear)) {
                    appearSelected = userInfo?.my_appear as MutableList<String>
                }
                if (!CollectionUtils.isEmpty(userInfo?.my_character)) {
                    characterSelected = userInfo?.my_character as MutableList<String>
                }
                if (!CollectionUtils.isEmpty(userInfo?.my_feature)) {
                    featureSelected = userInfo?.my_feature as MutableList<String>
                }
            } else {
                titlebar.setTitle("我想找Ta")
                if (!CollectionUtils.isEmpty(userInfo?.peer_appear)) {
                    appearSelected = userInfo?.peer_appear as MutableList<String>
                }
                if (!CollectionUtils.isEmpty(userInfo?.peer_character)) {
                    characterSelected = userInfo?.peer_character as MutableList<String>
                }
                if (!CollectionUtils.isEmpty(userInfo?.peer_feature)) {
                    featureSelected = userInfo?.peer_feature as MutableList<String>
                }
            }

            titlebar.setOnClick(object : GlobalTitleBar.OnBackListener {
                override fun onBack() {
                    finish()
                }
            })
            titlebar.setSubTitle("保存")
            titlebar.rightSubTitle.setTextColor(Color.WHITE)
            titlebar.rightSubTitle.setPadding(DensityUtils.dipToPx(this,16f),
                    DensityUtils.dipToPx(this,5f),DensityUtils.dipToPx(this,16f),DensityUtils.dipToPx(this,5f))
            titlebar.rightSubTitle.setBackgroundResource(R.drawable.bg_login_phone_blue_btn)
            titlebar.setOnSubTitleClick {
                // The local copy gives a stable non-null value for the smart cast inside the
                // listener.
                val userInfo2Saved = userInfo
                if (userInfo2Saved != null) {
                    //我的标签
                    if (isSelf){
                        // The fields are assigned before the emptiness check, so a refused save
                        // still leaves the profile object holding the empty lists.
                        userInfo2Saved.my_appear = appearSelected
                        userInfo2Saved.my_character = characterSelected
                        userInfo2Saved.my_feature = featureSelected
                        // Saving is refused only when all three groups are empty; a single tag in
                        // any group is enough.
                        if (CollectionUtils.isEmpty(appearSelected) && CollectionUtils.isEmpty(characterSelected) && CollectionUtils.isEmpty(featureSelected)){
                            ToastUtil.show("请选择标签后，再进行保存")
                            return@setOnSubTitleClick
                        }
                    }else{
                        userInfo2Saved.peer_appear = appearSelected
                        userInfo2Saved.peer_character = characterSelected
                        userInfo2Saved.peer_feature = featureSelected
                        if (CollectionUtils.isEmpty(appearSelected) && CollectionUtils.isEmpty(characterSelected) && CollectionUtils.isEmpty(featureSelected)){
                            ToastUtil.show("请选择标签后，再进行保存")
                            return@setOnSubTitleClick
                        }
                    }



                    // The reply is handled in doOnNext, so onSaveResult runs before the
                    // DefaultSubscriber receives the same item.
                    UserInfoApi.updateUserInfo(this@EditLabelActivity,
                            userInfo2Saved.uid,userInfo,true)
                            .doOnNext(Action1<ObjectResponser<BaseModel>> {
                                onSaveResult(it)
                            })
                            .subscribe(DefaultSubscriber<ObjectResponser<BaseModel>>("EditLabelActivity----->updateUserInfo"))
                }
            }
        } else{
            // With no intent there is no setup at all; addLabelGroups below is reached only on the
            // path that configured everything.
            return
        }
        addLabelGroups()
    }

    /**
     * A reply counts as success only if isSuccess is true and entity is non-null; otherwise the
     * server's errorMessage is shown and the screen stays open.
     */
    private fun onSaveResult(response: ObjectResponser<BaseModel>) {
        if (!response.isSuccess || response.entity == null) {
            ToastUtil.show(response.errorMessage)
        } else {
            ToastUtil.show("标签保存成功")
            finish()
        }
    }


    private fun addLabelGroups() {
        // Builds exactly three groups in a fixed order: 0 is character, 1 is build and 2 is
        // traits. These positions match index_charater and index_apper in setupLabelList, and any
        // other position goes to traits.
        for (p_index in 0..2) {
            // The row is inflated without a parent and is attached to edit_label_container at the
            // end of each pass.
            val view = LayoutInflater.from(this).inflate(R.layout.edit_label_list_layout, null)
            val label_title_tv = view.findViewById<TextView>(R.id.edit_label_title_tv)
            val label_count_tv = view.findViewById<TextView>(R.id.edit_label_count_tv)
            val label_list_recycleview = view.findViewById<RecyclerView>(R.id.edit_label_list_recycleview)
            if (isSelf) {
                when (p_index) {
                    0 -> {
                        label_title_tv.text = "我的性格 "
                        // Own tags use the user's own gender value to pick the word lists, with
                        // limits of 1 for character, 1 for build and 5 for traits.
                        setupLabelList(label_list_recycleview, label_count_tv, p_index, LoginManager.getInstance().gender, 1)
                    }
                    1 -> {
                        label_title_tv.text = "我的体型 "
                        setupLabelList(label_list_recycleview, label_count_tv, p_index, LoginManager.getInstance().gender, 1)
                    }
                    else -> {
                        label_title_tv.text = "我的特点 "
                        setupLabelList(label_list_recycleview, label_count_tv, p_index, LoginManager.getInstance().gender, 5)
                    }
                }
            } else {
                when (p_index) {
                    0 -> {
                        label_title_tv.text = "Ta的性格 "
                        // Peer tags use the other word lists: an own gender of 1 passes 0, and any
                        // other value passes 1, so a gender-1 user sees the _woman arrays. Limits
                        // here are 3, 3 and 5.
                        setupLabelList(label_list_recycleview, label_count_tv, p_index, if (LoginManager.getInstance().gender == 1) 0 else 1, 3)
                    }
                    1 -> {
                        label_title_tv.text = "Ta的体型 "
                        setupLabelList(label_list_recycleview, label_count_tv, p_index,if (LoginManager.getInstance().gender == 1) 0 else 1, 3)
                    }
                    else -> {
                        label_title_tv.text = "Ta的特点 "
                        setupLabelList(label_list_recycleview, label_count_tv, p_index,  if (LoginManager.getInstance().gender == 1) 0 else 1, 5)
                    }
                }
            }
            findViewById<LinearLayout>(R.id.edit_label_container).addView(view)
        }
    }

    /**
     * Group positions shared with addLabelGroups; position 2 falls through to the traits branch.
     */
    private val index_charater = 0
    private val index_apper = 1
    /**
     * Words shown as tags. Which set is used depends on the gender value passed to setupLabelList,
     * where 1 selects the _man arrays.
     */
    private val titles_character_man = arrayOf("逗比", "霸道", "暖男", "贴心", "简单", "靠谱",  "厚道",  "听女友的话",  "健谈",
            "叛逆",  "中二",  "安静",  "专一",  "性感",  "潮",  "理性",
            "讨好型",  "有趣",  "随性",  "浪漫",  "文艺")
    private val titles_apper_man = arrayOf("健壮", "高大", "胖胖的", "长腿欧巴", "肌肉男", "玉树临风")
    private val titles_feature_man = arrayOf("声音有磁性", "老实孩子", "碎嘴", "爱冒险", "强迫症", "喜欢住酒店", "爱喝酒", "游戏王",
            "拖延症",  "奋斗",  "纸老虎",  "萌萌哒",  "爱哭",  "喜欢撒娇", "乐观主义", "宅家",
            "吃货")
    private val titles_character_woman = arrayOf("温柔", "撒娇", "独立", "另类", "贤惠", "聪明", "妩媚", "高贵",
            "讨好", "活泼", "性感", "细腻", "直率", "专一", "潮", "理性",
            "讨好型", "中二", "有趣", "随性", "浪漫", "文艺")
    private val titles_apper_woman = arrayOf("苗条", "娇小", "腿长", "S型", "婀娜", "挺拔","丰满","骨感","蛮腰","细腿")
    private val titles_feature_woman = arrayOf("声音撩人", "喜欢被夸","喜欢抱抱","喜欢住酒店","老实孩子","碎嘴","爱冒险","强迫症",
            "爱喝酒","游戏王","拖延症","奋斗","纸老虎","萌萌哒","爱哭","喜欢撒娇", "乐观主义", "宅家", "吃货")

    /**
     * Configures one group's RecyclerView with LabelLayoutManager and spacing. It then picks the
     * word list and selection list by gender and group position and passes them to setLabelAdapter
     * along with maxCount.
     */
    private fun setupLabelList(recyclerView: RecyclerView, label_count_tv: TextView, index: Int, gender: Int, maxCount: Int) {
        val configs = LabelLayoutManager()
        // Auto-measure lets the list size itself to its content inside the container.
        configs.isAutoMeasureEnabled = true
        recyclerView.layoutManager = configs
        // Each tag gets 10dp of space above it and 5dp to its left.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = DensityUtils.dipToPx(this@EditLabelActivity,10f)
                outRect.left = DensityUtils.dipToPx(this@EditLabelActivity,5f)
            }
        })
        // Any gender value other than 1 uses the _woman arrays.
        if (gender == 1) {
            when (index) {
                index_charater -> setLabelAdapter(recyclerView, label_count_tv, buildLabelEntities(titles_character_man, characterSelected), maxCount, characterSelected)
                index_apper -> setLabelAdapter(recyclerView, label_count_tv, buildLabelEntities(titles_apper_man, appearSelected), maxCount, appearSelected)
                else -> setLabelAdapter(recyclerView, label_count_tv, buildLabelEntities(titles_feature_man, featureSelected), maxCount, featureSelected)
            }
        } else {
            when (index) {
                index_charater -> setLabelAdapter(recyclerView, label_count_tv, buildLabelEntities(titles_character_woman, characterSelected), maxCount, characterSelected)
                index_apper -> setLabelAdapter(recyclerView, label_count_tv, buildLabelEntities(titles_apper_woman, appearSelected), maxCount, appearSelected)
                else -> setLabelAdapter(recyclerView, label_count_tv, buildLabelEntities(titles_feature_woman, featureSelected), maxCount, featureSelected)
            }
        }
    }

    /**
     * The index parameter carries maxCount from setupLabelList, which is the most tags this group
     * may hold. The selected parameter is the activity's list for this group and is changed in
     * place.
     */
    private fun setLabelAdapter(recyclerView: RecyclerView, label_count_tv: TextView, labels: MutableList<LabelEntity>, index: Int, selected: MutableList<String>) {
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val mView = LayoutInflater.from(this@EditLabelActivity).inflate(R.layout.edit_label_item_layout, parent, false)

                return object : RecyclerView.ViewHolder(mView) {}
            }

            override fun getItemCount(): Int {
                return labels.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val view = holder.itemView
                val label_item_title_tv = view.findViewById<TextView>(R.id.edit_label_item_title_tv)
                val labelEntity = labels[position]
                // The background drawable follows whose tags are being edited: own tags use the
                // drawable matching the user's isMale flag, and peer tags use the opposite one.
                if (isSelf){
                    if (LoginManager.getInstance().isMale){
                        label_item_title_tv.setBackgroundResource(R.drawable.edit_label_man_selecter)
                    }else{
                        label_item_title_tv.setBackgroundResource(R.drawable.edit_label_women_selecter)
                    }
                }else{
                    if (LoginManager.getInstance().isMale){
                        label_item_title_tv.setBackgroundResource(R.drawable.edit_label_women_selecter)
                    }else{
                        label_item_title_tv.setBackgroundResource(R.drawable.edit_label_man_selecter)
                    }
                }
                // Selection state comes from the live selected list rather than the entity's
                // isSelectd flag, so recycled views reflect taps made after the list was built.
                label_item_title_tv.isSelected = selected.contains(labelEntity.title)
                if (label_item_title_tv.isSelected) {
                    label_item_title_tv.text = labelEntity.title
                    label_item_title_tv.setTextColor(Color.WHITE)
                } else {
                    label_item_title_tv.text = labelEntity.title
                    label_item_title_tv.setTextColor(Color.parseColor("#121212"))
                }
                // The counter is rewritten on every bind; for example, two chosen tags with a
                // limit of 3 shows 2/3.
                label_count_tv.text = "" + selected.size + "/" + index

                // The listener is replaced on every bind, so it always refers to the entity now at
                // this position. Tapping a chosen tag removes it, and tapping an unchosen one adds
                // it unless the limit is reached.
                label_item_title_tv.setOnClickListener {
                    if (selected.contains(labelEntity.title)) {
                        selected.remove(labelEntity.title)
                        label_item_title_tv.isSelected = false
                        label_item_title_tv.setTextColor(Color.parseColor("#121212"))
                    } else {
                        // At the limit nothing changes. With a limit of 1 and one tag chosen,
                        // tapping another only shows a toast, and the user must first deselect the
                        // chosen tag.
                        if (selected.size >= index) {
                            ToastUtil.show("最多选择" + index + "个")
                        } else {
                            selected.add(labelEntity.title)
                            label_item_title_tv.isSelected = true
                            label_item_title_tv.setTextColor(Color.WHITE)
                        }
                    }
                    // The count is refreshed after every tap, including a refused one, so it
                    // always matches the list size.
                    label_count_tv.text = "" + selected.size + "/" + index
                }
            }
        }
    }

    /** 构建标签实体  */
    private fun buildLabelEntities(array: Array<String>, selected: List<String>): MutableList<LabelEntity> {
        // Creates one entity per word in array order, which is also the display order.
        val entities = mutableListOf<LabelEntity>()
        array.forEach {
            entities.add(LabelEntity(it))
        }
        // When nothing is selected every entity keeps its default flag, and the matching loop is
        // skipped.
        if (CollectionUtils.isEmpty(selected)) {
            return entities
        }
        // Marks each entity whose title equals any selected string; a duplicate in selected just
        // sets the same flag again.
        for (entity in entities) {
            for (s in selected) {
                if (entity.title == s) {
                    entity.isSelectd = true
                }
            }
        }
        return entities
    }

    /**
     * Left empty; all view setup happens in applyImmerse.
     */
    override fun initViews() {
    }

    /**
     * This layout supplies the titlebar and edit_label_container views used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_label_layout
    }
}
