/*
 * Shows a red-packet card: the init block inflates dialog_red_packet_show into this layout, paints
 * rounded backgrounds, wires the two buttons, builds the recycler and sets a fixed title. setData
 * then fills the online-count line and replaces the list with one RedPacketSampleItemModel per
 * sample. All view lookups go through findCachedView, which keeps findViewById results by id.
 * Button clicks reach onClick, which either opens SendRedPacketActivity or hides the card and
 * tells the CloseListener. Sample taps go to the shared SampleItemClickListener. Every method
 * first asks PatchProxy and returns early when it reports isSupported.
 */
package com.seldato.chatlive.discover.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.common.track.TrackPacketSendentryClick
import com.seldato.chatlive.common.track.TrackTabFindHongbao
import com.seldato.chatlive.common.track.TrackTabFindHongbaoPopupPlayclick
import com.seldato.chatlive.discover.event.RedPacketUserEvent
import com.seldato.chatlive.discover.model.RedPacketSampleItemModel
import com.seldato.chatlive.redpacket.SendRedPacketActivity
import com.seldato.chatlive.redpacket.bean.RedPacketShowSampleBean
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.tracker.Trackers
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import de.greenrobot.event.EventBus
/**
 * The view is the click listener for both buttons, so onClick tells them apart by comparing the
 * clicked view with the cached instances.
 */
class RedPacketShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Shared by every instance of this view and passed to each PatchProxy.proxy call in the class
     * body.
     */
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Stays null until setListener is called, so a close click before that only hides the view.
     */
    private var closeListener: CloseListener? = null

    /**
     * Created in initRecyclerView. The ?. calls in setData skip all list updates if it was never
     * created.
     */
    private var adapter: SimpleCementAdapter? = null

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view. It must
     * come first, because every findCachedView call below depends on it, and the !! and casts fail
     * on a null lookup.
     */
    init {
            LayoutInflater.from(context).inflate(R.layout.dialog_red_packet_show, this, true)

            // Radius is 6dp converted to pixels for this context's density, so the background
            // scales with the screen.
            findCachedView(R.id.view_bg)!!.background = ShapeDrawables.createRoundRect(
                DensityUtils.dpToPx(context, 6f),
                Color.parseColor("#FF6661")
            )

            (findCachedView(R.id.recoding_view) as Button).background = ShapeDrawables.createRoundRect(
                DensityUtils.dpToPx(context, 22f),
                Color.parseColor("#FFEFBC")
            )
            (findCachedView(R.id.recoding_view) as Button).setOnClickListener(this)
            (findCachedView(R.id.recycle_view) as RecyclerView).background = ShapeDrawables.createRoundRect(
                DensityUtils.dpToPx(context, 11f),
                Color.parseColor("#FFFBEF")
            )
            (findCachedView(R.id.dialog_close_tv) as Button).setOnClickListener(this)

            // Must run before any setData call, which reads the adapter it creates.
            this.initRecyclerView()

            // Spans use character offsets into the builder, so they are set after appending the
            // text they cover.
            val sspbTitle = SpannableStringBuilder()
            sspbTitle.append(SpannableString("三位美女"))
            sspbTitle.append(SpannableString("已向【**男孩】发送"))
            // "三位美女" is 4 characters and the appended part is 10, so this span covers 4..14.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over later appends.
            sspbTitle.setSpan(SpecialStyleSpan(Typeface.NORMAL, "#FFEFBC"), 4, sspbTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sspbTitle.append(SpannableString("撒娇"))
            sspbTitle.append(SpannableString("视频"))
            // After "撒娇" (14..16) and "视频" (16..18), this span covers only 16..18, so "撒娇" keeps
            // the TextView's default style.
            sspbTitle.setSpan(SpecialStyleSpan(Typeface.NORMAL, "#FFEFBC"), 16, sspbTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            (findCachedView(R.id.title) as TextView).text = sspbTitle

    }

    private fun initRecyclerView() {
            if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 13081, emptyArray<Class<*>>(), Void::class.java).isSupported) {
                return
            }

            // Default vertical list orientation.
            val layoutManager = LinearLayoutManager(context)
            adapter = SimpleCementAdapter()
            (findCachedView(R.id.recycle_view) as RecyclerView).layoutManager = layoutManager


            // Dimension resources are read through AppContext rather than the view's context and
            // are passed as pixel values.
            val itemDecoration = ItemDecoration(
                AppContext.getResources()
                    .getDimensionPixelSize(
                        R.dimen.dimens_dip_16
                    ),
                AppContext.getResources().getDimensionPixelSize(
                    R.dimen.dimens_dip_12
                )
            )
            (findCachedView(R.id.recycle_view) as RecyclerView).addItemDecoration(itemDecoration)

            // A single shared object handles taps for every instance of this view.
            adapter?.setOnItemClickListener(SampleItemClickListener)

            (findCachedView(R.id.recycle_view) as RecyclerView).adapter = adapter
        }

    override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 13082, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                return
            }

            // Identity comparison works because findCachedView returns the same instance it cached
            // in init.
            if (v == (findCachedView(R.id.recoding_view))) {

                val intent = Intent(context, SendRedPacketActivity::class.java)
                // Uses the view's own context. No extras are added to the intent.
                context.startActivity(intent)

                Trackers.getInstance().sendTrackData(TrackTabFindHongbao())
                Trackers.getInstance().sendTrackData(TrackPacketSendentryClick())
            } else if (v == (findCachedView(R.id.dialog_close_tv))) {

                // The card hides itself before the listener runs, so the listener sees it already
                // gone.
                this.visibility = View.GONE

                if (closeListener != null) {
                    closeListener!!.onClose()
                }
            }
        }

    /**
     * Each call replaces the whole list and the online line. Nothing from an earlier call is kept.
     */
    fun setData(data: RedPacketShowSampleBean) {
            if (PatchProxy.proxy(arrayOf(data), this, patchRedirect, false, 13083, arrayOf<Class<*>>(RedPacketShowSampleBean::class.java), Void::class.java).isSupported) {
                return
            }

            // "当前 " is 3 characters, so a span starting at 2 covers the trailing space plus the
            // number. With num 25 the text is "当前 25" and the span covers 2..5.
            val sspbTitle = SpannableStringBuilder()
            sspbTitle.append(SpannableString("当前 "))
            // A null data.data or num is rendered by the string template as the text "null".
            sspbTitle.append(SpannableString("${data.data?.num}"))
            sspbTitle.setSpan(SpecialStyleSpan(Typeface.NORMAL, "#FFFFFF"), 2, sspbTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sspbTitle.append(SpannableString(" 美女在线，快去体验私人录制内容吧！"))
            (findCachedView(R.id.tv_online) as TextView).setText(sspbTitle)


            val modelList = ArrayList<CementModel<*>>()
            // Items keep the order of data.data.list. An empty list leaves the recycler empty
            // after the clear below.
            for (i in 0 until data.data.list.size) {
                val model0 = RedPacketSampleItemModel(data.data.list[i])
                modelList.add(model0)
            }

            // Clear, add, then notifyDataSetChanged redraws the whole list rather than diffing it.
            adapter?.clearModels()
            adapter?.addModels(modelList)
            adapter?.notifyDataSetChanged()
        }

    fun setListener(listener: CloseListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, patchRedirect, false, 13084, arrayOf<Class<*>>(CloseListener::class.java), Void::class.java).isSupported) {
            return
        }
        // Replaces any earlier listener. Only one listener is kept.
        closeListener = listener
    }

    /**
     * Returns the same View instance for an id on repeated calls. A lookup that finds nothing
     * stores null, and the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(id), this, patchRedirect, false, 13085, arrayOf(Int::class.javaObjectType), View::class.java)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as View?
        }

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view != null) return view
        view = this.findViewById(id)
        viewCache!![id] = view
        return view
    }

    interface CloseListener {
        fun onClose()
    }

    class ItemDecoration/**
     * 初始化水平和垂直间隔
     *
     * @param horizontalSpacing 水平间隔
     * @param verticalSpacing   垂直间隔
     */
    (private val horizontalSpacing: Int, private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

        companion object {
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, patchRedirect, false, 13079, arrayOf<Class<*>>(Rect::class.java, View::class.java, RecyclerView::class.java, RecyclerView.State::class.java), Void::class.java).isSupported) {
                return
            }
            // Every item gets horizontalSpacing on the left and right and verticalSpacing on the
            // top, with no bottom offset. Items are therefore separated only by their top gaps.
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, 0)
        }
    }

    /**
     * Clicks on anything other than RedPacketSampleItemModel are ignored. A sample click sends one
     * track event and then passes a RedPacketUserEvent carrying that item's user to EventBus.getDefault().d.
     */
    object SampleItemClickListener : CementAdapter.OnItemClickListener {

        /**
         * Kept on the object itself, so one value applies across every RedPacketShowView.
         */
        var patchRedirect: ChangeQuickRedirect? = null

        override fun onClick(view: View, holder: CementViewHolder, position: Int, cementModel: CementModel<*>) {

            if (PatchProxy.proxy(arrayOf<Any>(view, holder, position, cementModel), this, patchRedirect, false, 13080, arrayOf<Class<*>>(View::class.java, CementViewHolder::class.java, Int::class.javaObjectType, CementModel::class.java), Void::class.java).isSupported) {
                return
            }

            if (cementModel is RedPacketSampleItemModel) {


                Trackers.getInstance().sendTrackData(TrackTabFindHongbaoPopupPlayclick())

                EventBus.getDefault().post(RedPacketUserEvent(cementModel.user))

            }
        }
    }
}
