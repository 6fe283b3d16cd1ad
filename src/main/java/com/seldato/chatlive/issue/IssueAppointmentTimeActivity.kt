/*
 * Lets the user pick an appointment date from a seven-row list and one of six time slots, then
 * posts the pair over EventBus and closes. applyImmerse reads an incoming IssueTimeEvent, builds
 * the date list, attaches the adapter and preselects the matching date and time. Selection state
 * is shared: each entity's isSelected drives row appearance, while selectedDate and selectedTime
 * hold what the done button posts. Picking a new date resets the time to the first slot.
 */
package com.seldato.chatlive.issue

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.issue.entity.IssueTimeEntity
import com.seldato.chatlive.issue.event.IssueTimeEvent
import com.seldato.chatlive.issue.utils.DateUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_issue_appointments_time_layout.*

class IssueAppointmentTimeActivity : ChatBaseActivity() {

    // Read from the intent extra keyed by IssueTimeEvent's simple class name; its date and time
    // only seed the initial selection and are never posted back directly.
    private var issueTimeEvent: IssueTimeEvent? = null
    // Stays empty until a row whose entity is selected gets bound or clicked, because
    // onBindViewHolder is what writes it.
    private var selectedDate: String = ""
    private var selectedTime: String = ""

    override fun initViews() {
        title_bar.setTitle("\u9009\u65f6\u95f4")
        title_bar.setOnClick(object :
            GlobalTitleBar.OnBackListener {
            override fun onBack() {
                finish()
            }
        })
        title_bar.rightSubTitle.apply {
            visibility = View.VISIBLE
            text = "\u5b8c\u6210"
            setTextColor(Color.parseColor("#355CFE"))
        }
        title_bar.setOnSubTitleClick(object : GlobalTitleBar.OnSubTitleClickListener {
            override fun click() {
                // Posts whatever the two fields hold at this moment, so the date is empty if no
                // selected row was ever bound.
                EventBus.getDefault().post(IssueTimeEvent(selectedDate, selectedTime))
                finish()
            }
        })
        issue_time_tv1.setTextColor(Color.parseColor("#355CFE"))
        // Seeds the time with the first slot so the done button sends a time even if no slot is
        // tapped.
        selectedTime = issue_time_tv1.text.toString()
        issue_time_tv1.setOnClickListener { v ->
            highlightTimeView(v as TextView)
        }
        issue_time_tv2.setOnClickListener { v ->
            highlightTimeView(v as TextView)
        }
        issue_time_tv3.setOnClickListener { v ->
            highlightTimeView(v as TextView)
        }
        issue_time_tv4.setOnClickListener { v ->
            highlightTimeView(v as TextView)
        }
        issue_time_tv5.setOnClickListener { v ->
            highlightTimeView(v as TextView)
        }
        issue_time_tv6.setOnClickListener { v ->
            highlightTimeView(v as TextView)
        }
    }

    // Resets every child of issue_time_container to the default colour, casting each to TextView,
    // so that container must hold only TextViews. It then highlights the tapped view and records
    // its text as the time.
    private fun highlightTimeView(timeView: TextView) {
        val childCount = issue_time_container.childCount
        for (index in 0 until childCount) {
            (issue_time_container.getChildAt(index) as TextView).setTextColor(Color.parseColor("#121212"))
        }

        timeView.setTextColor(Color.parseColor("#355CFE"))
        selectedTime = timeView.text.toString()
    }

    // Unlike highlightTimeView, this only restores colours to the first-slot state and leaves
    // selectedTime for the caller to set.
    private fun resetTimeColors() {
        val childCount = issue_time_container.childCount
        for (index in 0 until childCount) {
            (issue_time_container.getChildAt(index) as TextView).setTextColor(Color.parseColor("#121212"))
        }

        issue_time_tv1.setTextColor(Color.parseColor("#355CFE"))
    }

    override fun applyImmerse() {
        if (intent == null) return
        issueTimeEvent =
            intent.getSerializableExtra(IssueTimeEvent::class.java.simpleName) as IssueTimeEvent

        // Index i holds the entity for DateUtils.getDateOffset(i + 1), so index 1 is offset 2.
        var list = listOf(
            IssueTimeEntity(DateUtils.getDateOffset(1)),
            IssueTimeEntity(DateUtils.getDateOffset(2)),
            IssueTimeEntity(DateUtils.getDateOffset(3)),
            IssueTimeEntity(DateUtils.getDateOffset(4)),
            IssueTimeEntity(DateUtils.getDateOffset(5)),
            IssueTimeEntity(DateUtils.getDateOffset(6)),
            IssueTimeEntity(DateUtils.getDateOffset(7))
            );
        // The adapter has to be attached before the selection below, otherwise the
        // adapter?.notifyDataSetChanged() calls do nothing.
        initRecycleView(list)
        if (!TextUtils.isEmpty(issueTimeEvent?.date)) {
            // Matches by string equality and marks every equal entity. If none matches, no row is
            // selected and selectedDate stays empty.
            for ((index,entity) in list.withIndex()) {
                if (entity.date == issueTimeEvent?.date) {
                    list.get(index).isSelected = true
                    issue_appointments_time_list.adapter?.notifyDataSetChanged()
                }
            }
        } else {
            // no date passed in: preselect the second entry
            list.get(1).isSelected =true
            issue_appointments_time_list.adapter?.notifyDataSetChanged()
        }

        if (!TextUtils.isEmpty(issueTimeEvent?.time)) {
            val time = issueTimeEvent?.time
            // The first slot whose text equals the time wins. For example, a time equal to tv3's
            // text highlights tv3 and stores that text. With no match, selectedTime keeps its
            // earlier value.
            if (time == issue_time_tv1.text.toString()) {
                highlightTimeView(issue_time_tv1)
            } else if (time == issue_time_tv2.text.toString()) {
                highlightTimeView(issue_time_tv2)
            } else if (time == issue_time_tv3.text.toString()) {
                highlightTimeView(issue_time_tv3)
            } else if (time == issue_time_tv4.text.toString()) {
                highlightTimeView(issue_time_tv4)
            } else if (time == issue_time_tv5.text.toString()) {
                highlightTimeView(issue_time_tv5)
            } else if (time == issue_time_tv6.text.toString()) {
                highlightTimeView(issue_time_tv6)
            }
        }
    }

    private fun initRecycleView(list: List<IssueTimeEntity>) {
        val manager = SafeLinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        manager.isSmoothScrollbarEnabled = true
        issue_appointments_time_list.layoutManager = manager

        // The adapter captures list and manager. Entity flags are the source of truth, and row
        // views only mirror them.
        issue_appointments_time_list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(this@IssueAppointmentTimeActivity)
                        .inflate(R.layout.issue_time_item_layout, container, false)
                ) {}
            }

            override fun getItemCount(): Int {
                return list.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.issue_item_time_tv).text =
                    list[position].date
                // Both branches set the background and selected flag because recycled views carry
                // state from the row they showed before.
                if (list[position].isSelected) {
                    holder.itemView.isSelected = true
                    holder.itemView.setBackgroundColor(Color.parseColor("#ffebedf4"))
                    // This binding side effect is what fills selectedDate for preselected rows.
                    selectedDate = list[position].date
                } else {
                    holder.itemView.isSelected = false
                    holder.itemView.setBackgroundColor(Color.WHITE)
                }
                holder.itemView.setOnClickListener { v ->
                    if (!holder.itemView.isSelected) {
                        // Each entity is cleared before the tapped one is set, so at most one
                        // entity ends up selected after a click.
                        for (i in list.indices) {
                            // findViewByPosition returns null for rows that are not laid out, so
                            // only attached row views are cleared here; every entity is cleared.
                            list[i].isSelected = false
                            manager.findViewByPosition(i)?.isSelected = false
                            manager.findViewByPosition(i)?.setBackgroundColor(Color.WHITE)
                        }
                        // A new date drops any earlier time choice. The colours go back to the
                        // first slot here, and selectedTime follows below.
                        resetTimeColors()
                        list[position].isSelected = true
                        holder.itemView.isSelected = true
                        holder.itemView.setBackgroundColor(Color.parseColor("#ffebedf4"))
                        selectedDate = list[position].date
                        // Keeps the stored time consistent with the first slot just highlighted by
                        // resetTimeColors.
                        selectedTime = issue_time_tv1.text.toString()
                    }
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        // The synthetic view references used throughout the activity come from this layout.
        return R.layout.activity_issue_appointments_time_layout
    }

}
