/*
 * Lets the user pick up to three wanted-partner tags from one of two fixed lists and hands the
 * picks back over EventBus. On setup, applyImmerse reads any earlier IssueWantEvent from the
 * launching intent, picks the tag list by the logged-in user's gender flag, and seeds
 * selectedWants before building the list. Row taps add or remove tags in selectedWants, and
 * binding reads that same list to draw each row, so it is the state shared by the adapter and the
 * title bar.
 */
package com.seldato.chatlive.issue

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.issue.event.IssueWantEvent
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import de.greenrobot.event.EventBus

class IssueAppointmentWantActivity : ChatBaseActivity(){

	/**
	 * Tags offered when LoginManager reports a male user; some entries also appear in
	 * wantTagsSecondary.
	 */
	private val wantTagsPrimary = listOf("温柔", "撒娇", "独立", "另类", "奔放", "贤惠", "聪明",
			"妩媚", "高贵", "活泼", "细腻", "直率", "专一", "潮人", "理性", "讨好型", "中二", "有趣",
			"随性", "浪漫", "文艺")

	/**
	 * Tags offered when isMale returns false.
	 */
	private val wantTagsSecondary = listOf("逗比", "霸道", "暖男", "贴心", "简单", "靠谱", "厚道",
			"听女友的话", "健谈", "叛逆", "中二", "安静", "专一", "性感", "潮人", "理性", "讨好型",
			"有趣", "随性", "浪漫", "文艺")


	/**
	 * Selected tags to post. It is filled by taps and also from the preselected tags when the
	 * list is set up.
	 */
	private val selectedWants = mutableListOf<String>()


	override fun getLayoutId(): Int {
		return R.layout.activity_issue_appointments_want_layout
	}

	override fun initViews() {
		findViewById<GlobalTitleBar>(R.id.title_bar).run {
			setTitle("期望Ta")
			setOnClick(object : GlobalTitleBar.OnBackListener {
				override fun onBack() {
					finish()
				}
			})

			this.rightSubTitle.run {
				text = "完成"
				visibility = View.VISIBLE
				setTextColor(Color.parseColor("#355CFE"))
			}
			setOnSubTitleClick(object : GlobalTitleBar.OnSubTitleClickListener{
				override fun click() {
					// Until at least one tag is picked, Done only shows a toast and the screen
					// stays open.
					if(CollectionUtils.isEmpty(selectedWants)) {
						ToastUtil.show("还没有选择期望对象哦~")
					} else{
						// The event carries selectedWants to whatever is subscribed on the default
						// bus; the screen then closes.
						EventBus.getDefault().post(IssueWantEvent(selectedWants))
						finish()
					}
				}
			})

		}
	}

	override fun applyImmerse() {
		// Without an intent the list is never set up, so no rows are shown.
		if (intent == null) return
		// The earlier selection travels under the event class's simple name; a missing extra gives
		// null and so no preselection, while an extra of another type would throw here.
		val wantEvent = intent.getSerializableExtra(IssueWantEvent::class.java.simpleName) as IssueWantEvent?
		val wants = if (LoginManager.getInstance().isMale()) wantTagsPrimary else wantTagsSecondary
		setupWantList(wants, if(wantEvent == null) null else wantEvent.wants)
	}

	private fun setupWantList(wants: List<String>, selectedWants: List<String>?) {
		// Preselected tags not in the current list are dropped and repeats removed: with the
		// primary list, [温柔, 温柔, 逗比] becomes [温柔], since 逗比 is only in the secondary list.
		this.selectedWants.addAll(selectedWants.orEmpty().filter { it in wants }.distinct())
		val linearLayoutManager = SafeLinearLayoutManager(this).apply {
			orientation = LinearLayoutManager.VERTICAL
			isSmoothScrollbarEnabled = true
		}
		findViewById<RecyclerView>(R.id.issue_appointments_want_list).run {
			layoutManager = linearLayoutManager
			adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
				override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
					val view = LayoutInflater.from(this@IssueAppointmentWantActivity).inflate(R.layout.issue_want_item_layout, parent, false)
					return object : RecyclerView.ViewHolder(view) {}
				}

				override fun getItemCount(): Int {
					return wants.size
				}

				// Selection look is rebuilt from selectedWants on every bind, because a recycled
				// row still carries the state and listener of the tag it showed before.
				override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
					val title: TextView = holder.itemView.findViewById(R.id.issue_want_item_title_tv)
					val icon: ImageView = holder.itemView.findViewById(R.id.issue_want_item_iv)
					title.text = wants[position]

					// A row is marked selected when its tag is in the activity's list, which
					// already holds the preselected tags, so they count toward the limit of 3.
					val picked = this@IssueAppointmentWantActivity.selectedWants.contains(wants[position])
					holder.itemView.isSelected = picked
					icon.visibility = if (picked) View.VISIBLE else View.GONE

					holder.itemView.setOnClickListener(object : View.OnClickListener {
						override fun onClick(v: View) {
							// The row's own selected flag, set at bind, decides whether a tap
							// deselects or selects.
							if (v.isSelected) {
								// 选中变为未选中
								v.isSelected = false
								icon.visibility = View.GONE
								// 移除
								if (this@IssueAppointmentWantActivity.selectedWants.contains(wants[position]))
									this@IssueAppointmentWantActivity.selectedWants.remove(wants[position])
							} else {
								// 未选中变为选中
								if (this@IssueAppointmentWantActivity.selectedWants.size >= 3) {
									ToastUtil.show("最多只能选择3项哦~")
								} else {
									v.isSelected = true
									icon.visibility = View.VISIBLE
									this@IssueAppointmentWantActivity.selectedWants.add(wants[position])
								}
							}
						}
					})

				}
			}
		}
	}

	companion object
}
