/*
 * Shows one tip at a time from a list of strings and moves to the next tip when the refresh icon
 * is tapped. setData stores the list and shows its first entry. showNextTip advances the shared
 * index, wrapping with modulo.
 */
package com.seldato.chatlive.recordvoice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.CollectionUtils
import com.seldato.chatlive.R

class RecordVoiceTipsView @JvmOverloads constructor(
    context:Context,
    attrs:AttributeSet? = null,
    defStyleAttr:Int = 0
): RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener{

    var list: List<String>? = null
    /**
     * setData does not reset this index, so the next tap continues from the old value. For
     * example, with index 4 and a new list of 3 entries, the next tip shown is 5 % 3 = 2.
     */
    var index = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_record_voice_tip, this, true)
        findViewById<ImageView>(R.id.refresh).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.refresh)){
            //show next tip
            showNextTip()
        }
    }

    fun showNextTip(){
        // A null or empty list returns before the index changes, so the !! uses below cannot fail
        // here.
        if (CollectionUtils.isEmpty(list)) return

        // Wraps around the list. With a size of 3 and an index of 2, the index becomes 3, then 3 %
        // 3 = 0, so the first tip is shown again.
        index ++
        index %= list!!.size
        findViewById<TextView>(R.id.desc).text = list!![index]
    }

    fun setData(dataList: List<String>){
        list = dataList
        // An empty list still replaces the stored list but leaves the previously shown text
        // unchanged.
        if (dataList.isEmpty()) return
        findViewById<TextView>(R.id.desc).text = list!![0]
    }


}
