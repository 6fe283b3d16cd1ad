/*
 * Shows the user's recorded voice clips in a three-column grid, plays a clip when it is tapped and
 * deletes one through the server on request. applyImmerse loads the list and updateList wraps each
 * bean in a RecordVoiceItemModel. The same models are kept in both the adapter and items, so the
 * click handlers change isPlay or showDelete flags on the beans and then redraw every row with
 * notifyDataSetChanged. playingId and the single VoicePlayerManager keep track of which clip is
 * playing, and onCompletion clears that state when playback finishes.
 */
package com.seldato.chatlive.recordvoice

import android.graphics.Rect
import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter
import com.seldato.chatlive.base.ui.adapter.event.ItemBinder
import com.seldato.chatlive.base.utils.StatusBarUtils
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager
import com.seldato.chatlive.common.track.TrackVoicerecordingDelete
import com.seldato.chatlive.recordvoice.bean.RecordUrlData
import com.seldato.chatlive.recordvoice.model.RecordVoiceItemModel
import com.seldato.chatlive.recordvoice.model.RecordVoiceItemModel.RecordUrlHolder
import com.seldato.chatlive.recordvoice.model.RecordVoiceRequestModel
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.tracker.Trackers
import java.io.IOException
import java.util.Arrays

@StatusBarStyle
class RecordVoiceListActivity : ChatBaseActivity(), MediaPlayer.OnCompletionListener {
    /**
     * Holds the same model instances as the adapter; it stays null until a load returns data, and
     * until then every flag-toggling loop is skipped.
     */
    private var items: ArrayList<CementModel<*>>? = null
    var adapter: SimpleCementAdapter? = null

    private var player: VoicePlayerManager? = null
    /**
     * -1 means no clip is playing; otherwise it holds the dataBean.id of the clip being played.
     */
    private var playingId: Int? = -1

    override fun initViews() {
        StatusBarUtils.applyTopPadding(this, findViewById(R.id.main_bg_llyt))
        findViewById<GlobalTitleBar>(R.id.title_bar).setTitle("我的语音")
        findViewById<GlobalTitleBar>(R.id.title_bar).setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                finish()
            }
        })
        setupRecyclerView()
        // Tapping outside the grid hides the delete buttons that a long press revealed on every
        // record.
        findViewById<LinearLayout>(R.id.root_view).setOnClickListener {
            items?.let {
                for (item in items!!) {
                    if (item is RecordVoiceItemModel) {
                        item.dataBean.showDelete = false
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs when a clip ends: the player is stopped and reset, every play flag is cleared, and
     * playingId goes back to -1 so the same clip can be started again.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        mp?.let {
            mp.stop()
            mp.reset()
        }
        items?.let {
            for (item in items!!) {
                if (item is RecordVoiceItemModel) {
                    item.dataBean.isPlay = false
                }
            }
        }
        adapter?.notifyDataSetChanged()
        playingId = -1
    }

    private fun setupRecyclerView() {
        val itemDecoration = ItemDecoration(0, DensityUtils.dpToPx(this, 23f))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration);
        adapter = SimpleCementAdapter()
        adapter?.setOnItemClickListener(object : CementAdapter.OnItemClickListener {
            override fun onClick(v: View, holder: CementViewHolder, position: Int, item: CementModel<*>) {
                if (item is RecordVoiceItemModel) {
                    // the tapped record is already playing
                    if (playingId == (item as RecordVoiceItemModel).dataBean.id) {
                    } else {
                        // The shared player is fetched and given this activity as its completion
                        // listener only once, on the first tap.
                        if (player == null) {
                            player = VoicePlayerManager.getInstance()
                            player?.setOnCompletionListener(this@RecordVoiceListActivity)
                        }
                        // Clears the previous clip before the new URL is loaded; prepare runs
                        // synchronously before start.
                        player?.reset()
                        try {
                            player?.setDataSource((item as RecordVoiceItemModel).dataBean.url)
                            player?.prepare()
                            player?.start()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        playingId = (item as RecordVoiceItemModel).dataBean.id
                        // Clears every flag first so that only the tapped record is drawn as
                        // playing.
                        items?.let {
                            for (item in items!!) {
                                if (item is RecordVoiceItemModel) {
                                    item.dataBean.isPlay = false
                                }
                            }
                        }
                        item.dataBean.isPlay = true;
                        adapter?.notifyDataSetChanged()
                    }
                }

            }
        })
        // A long press on any record shows the delete button on all records; returning true
        // consumes the event.
        adapter?.setOnItemLongClickListener(object : CementAdapter.OnItemLongClickListener {
            override fun onLongClick(v: View, holder: CementViewHolder, position: Int, item: CementModel<*>): Boolean {
                items?.let {
                    for (item in items!!) {
                        if (item is RecordVoiceItemModel) {
                            item.dataBean.showDelete = true
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
                return true
            }
        })
        // delete button on each record
        adapter?.addBinder(object : ItemBinder<RecordUrlHolder>(RecordUrlHolder::class.java) {
            // Fires only for clicks on closeView, because getClickViews returns that view; a
            // tracking event is sent before the delete request.
            override fun bind(v: View, holder: RecordUrlHolder, position: Int, item: CementModel<*>) {
                if (item is RecordVoiceItemModel) {
                    Trackers.getInstance().sendTrackData(TrackVoicerecordingDelete())
                    deleteRecord(item)
                }
            }

            override fun getClickViews(holder: RecordUrlHolder): List<View> {
                return Arrays.asList(holder.closeView)
            }
        })
        val layoutManager = SafeGridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

    /**
     * The record leaves the adapter and items only after the server reports success. When the last
     * record goes, the tip is hidden and the empty view is shown in place of a redraw.
     */
    private fun deleteRecord(item: RecordVoiceItemModel) {
        RecordVoiceRequestModel.deleteVoice(this, item.dataBean.id).doOnNext {
            if (it.isSuccess) {
                adapter?.remove(item)
                items?.remove(item)
                if (items!!.size > 0) {
                    adapter?.notifyDataSetChanged()
                } else {
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.list_emptyview).visibility = View.VISIBLE
                }
            }
        }.subscribe(DefaultSubscriber("RecordVoiceListActivity deleteRecord"))
    }

    /**
     * Loads the list from the server. A failed result leaves the screen as it was, and an empty or
     * null list clears the adapter and shows the empty view.
     */
    override fun applyImmerse() {
        RecordVoiceRequestModel.requestRecordList(this).doOnNext { result ->
            if (result.isSuccess) {
                val data = result.resultEntity.data
                if (data != null && data.size > 0) {
                    updateList(data)
                    findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.list_emptyview).visibility = View.GONE
                } else {
                    adapter?.clear()
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.list_emptyview).visibility = View.VISIBLE
                }
            }
        }.subscribe(DefaultSubscriber("RecordVoiceListActivity getList"))
    }

    /**
     * Replaces the adapter contents and stores the same cells in the items field, so later changes
     * to their flags show up in the adapter rows.
     */
    private fun updateList(items: List<RecordUrlData>) {
        val cells = ArrayList<CementModel<*>>()
        for (i in 0..items.size - 1) {
            val item = items[i]
            cells.add(RecordVoiceItemModel(item))
        }
        adapter?.clear()
        adapter?.addAll(cells)
        adapter?.notifyDataSetChanged()
        this@RecordVoiceListActivity.items = cells
    }

    /**
     * Resets the shared player and stops playback so that a clip does not keep playing after the
     * screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.reset()
        player?.stopPlayback()
    }

    /**
     * Gives each cell a top gap of verticalSpacing (23dp from setupRecyclerView), left and right
     * gaps of horizontalSpacing (0 here) and no bottom gap, so even the first row sits 23dp below
     * the list top.
     */
    class ItemDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_voice_list
    }
}
