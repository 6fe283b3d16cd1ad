/*
 * Runs a two-player stone, shears and cloth finger game panel inside a chat session by switching
 * which sub-panel of one inflated layout is visible: invite, waiting, challenge, choice, chosen
 * choice, or PK animation. Callers push a status through bind or updateState, which picks one show
 * method. Button taps inside the panels then call MultiApi and, on a successful reply, move the
 * panel forward themselves. The session id, finger id and opponent stored here feed every request.
 * All requests and the countdown timer go into one CompositeSubscription, which is cleared on
 * detach.
 */
package com.seldato.chatlive.multi.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.common.track.TrackVideoFingergameBattleClick
import com.seldato.chatlive.common.track.TrackVideoFingergameBattleShow
import com.seldato.chatlive.common.track.TrackVideoFingergamePopupShow
import com.seldato.chatlive.common.track.TrackVideoFingergamePopupStartclick
import com.seldato.chatlive.discover.widget.SpecialStyleSpan
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.api.MultiApi
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.tracker.Trackers
import com.opensource.svgaplayer.SVGAImageView
import rx.Observable
import java.util.concurrent.TimeUnit

class MultiGameView(context: Context, attrs: AttributeSet) : CustomBaseViewLinear(context, attrs) {
    //游戏状态。0未开始游戏，1等待对方确认游戏，2收到对方挑战，3双方选择，4pk动画
    var gameStatus: Int = 0
        private set
    /**
     * Server id of the current game. It is filled from the start reply, or passed in through
     * updateState, and is sent with the refuse, accept and choice requests.
     */
    private var fingerId: String? = null
    private var sessionId: String? = null
    /**
     * Its uid is required by the start request, so bind must supply a non-null opponent before the
     * start button is tapped.
     */
    private var opponentInfo: UserInfoDetailEntity? = null

    /**
     * Holds every request and timer subscription so that onDetachedFromWindow can unsubscribe them
     * together.
     */
    private val subscriptions = rx.subscriptions.CompositeSubscription()

    override fun getLayoutId(): Int {
        return R.layout.multi_game_layout
    }

    override fun initViews() {

    }

    /**
     * Stores the session and opponent, then draws the panel for the given status through
     * updateState.
     */
    fun bind(uInfo: UserInfoDetailEntity?, sid: String?, status: Int) {
        opponentInfo = uInfo
        this.sessionId = sid
        updateState(status)
    }

    /**
     * A null newFingerId keeps the previous id, so a status-only update does not lose the game id.
     * Status 1 only records the state, because showWaiting draws the waiting panel itself. A value
     * outside 0..4 changes gameStatus but leaves the UI as it was.
     */
    fun updateState(status: Int, newFingerId: String? = null) {
        if (newFingerId != null) {
            fingerId = newFingerId
        }
        gameStatus = status
        when (gameStatus) {
            0 -> {
                showInvite()
            }
            1 -> {
            }
            2 -> {
                showChallenge()
            }
            3 -> {
                showSelection()
            }
            4 -> {
                showPkAnimation()
            }


        }
    }

    /**
     * Returns the layout to the invite panel with only the start button showing, re-highlights the
     * notice text and re-binds the start click. hideGame and showInvite both depend on it.
     */
    private fun resetStart() {
        findViewById<LinearLayout>(R.id.multi_include_ready_ll)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.multi_game_ready_start_btn)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.multi_game_ready_wait_btn)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_game_ready_match_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_start_select_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_selected_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_pk_anim_ll)?.visibility = View.GONE

        if (findViewById<TextView>(R.id.multi_game_ready_content_tv) != null) {
            // The span string is rebuilt from the plain text, which drops earlier spans, so
            // calling resetStart repeatedly does not stack highlights.
            val s = SpannableString(findViewById<TextView>(R.id.multi_game_ready_content_tv).text.toString())
            // Only the first occurrence of each phrase gets the span. A phrase missing from the
            // text is skipped.
            val highLight = { text: String ->
                val tv = findViewById<TextView>(R.id.multi_game_ready_content_tv)
                val index = tv.text.indexOf(text)
                if (index != -1) {
                    s.setSpan(SpecialStyleSpan(0, "#FFFF00"), index, index + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            highLight("聊天将免费")
            highLight("通话计费将翻倍")
            findViewById<TextView>(R.id.multi_game_ready_content_tv).text = s
        }
        //开始挑战
        findViewById<Button>(R.id.multi_game_ready_start_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The !! throws if bind gave no opponent. When the reply arrives, the finger id is
                // taken from it and the panel switches to waiting.
                val ob = MultiApi.startPlayFinger(sessionId, opponentInfo?.uid!!)
                        .doOnNext {
                            // Stored even when the reply carries no finger_id, so the later
                            // requests would then send null.
                            fingerId = it.entity?.data?.finger_id
                            showWaiting()
                        }.subscribe(DefaultSubscriber("MultiGameView----------starting"))

                subscriptions.add(ob)
                TrackVideoFingergamePopupStartclick().apply {
                    type = "initiate"
                }.run { Trackers.getInstance().sendTrackData(this) }
            }
        })
    }


    /**
     * Draws the invite panel and reports that it was shown, with type "initiate".
     */
    fun showInvite() {
        resetStart()
        TrackVideoFingergamePopupShow().apply {
            type = "initiate"
        }.run { Trackers.getInstance().sendTrackData(this) }
    }

    /**
     * Sets status 1 here because updateState's case 1 draws nothing. It swaps the start button for
     * the wait button and leaves the other panels as they are.
     */
    fun showWaiting() {
        gameStatus = 1
        findViewById<LinearLayout>(R.id.multi_include_ready_ll)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.multi_game_ready_start_btn)?.visibility = View.GONE
        findViewById<Button>(R.id.multi_game_ready_wait_btn)?.visibility = View.VISIBLE
    }

    /**
     * Shows the refuse and accept row for an incoming challenge. Each call replaces both click
     * listeners, so repeated challenges never fire two requests per tap. fingerId must already
     * hold the challenged game's id.
     */
    fun showChallenge() {
        ToastUtil.show("对方向您发来了游戏挑战")

        findViewById<LinearLayout>(R.id.multi_include_ready_ll)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.multi_game_ready_start_btn)?.visibility = View.GONE
        findViewById<Button>(R.id.multi_game_ready_wait_btn)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_game_ready_match_ll)?.visibility = View.VISIBLE

        //拒绝
        findViewById<Button>(R.id.multi_game_ready_refuse_btn).setOnClickListener {

            // The third argument is the answer code: 1 refuses and 2 accepts. The panel closes
            // only when the server reports success.
            val ob = MultiApi.partakePlayFinger(sessionId, fingerId, 1)
                    .doOnNext {
                        if (it.isSuccess) {
                            hideGame()
                        }
                    }.subscribe(DefaultSubscriber("MultiGameView-----------matching-----refuse"))

            subscriptions.add(ob)
        }
        //接受
        findViewById<Button>(R.id.multi_game_ready_receive_btn).setOnClickListener {
            val ob = MultiApi.partakePlayFinger(sessionId, fingerId, 2)
                    .doOnNext {
                        if (it.isSuccess) {
                            // On success the choice panel opens straight away, without going
                            // through updateState.
                            showSelection()
                        }
                    }
                    .subscribe(DefaultSubscriber("MultiGameView-----------matching-----accept"))

            subscriptions.add(ob)

            TrackVideoFingergamePopupStartclick().apply {
                type = "accept"
            }.run { Trackers.getInstance().sendTrackData(this) }
        }

        TrackVideoFingergamePopupShow().apply {
            type = "accept"
        }.run { Trackers.getInstance().sendTrackData(this) }

    }

    /**
     * Resets all three icons to their unselected state, starts the countdown and wires the choice
     * and confirm buttons. Repeated calls re-bind the listeners onto a new local selection.
     */
    fun showSelection() {
        findViewById<LinearLayout>(R.id.multi_include_ready_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_start_select_ll)?.visibility = View.VISIBLE

        // Choice code shared by the click listeners and the confirm button: 0 means none, 1 stone,
        // 2 shears, 3 cloth.
        var selected = 0
        startCountdown(selected)
        findViewById<ImageView>(R.id.game_select_cloth_iv).setImageResource(R.mipmap.game_cloth_unselect_icon)
        findViewById<ImageView>(R.id.game_select_shears_iv).setImageResource(R.mipmap.game_shears_unselect_icon)
        findViewById<ImageView>(R.id.game_select_stone_iv).setImageResource(R.mipmap.game_stone_unselect_icon)

        // The chosen icon is enlarged to 98dp square and the other two are set to 77dp. The same
        // two params objects are reused on every tap.
        val lp1 = LinearLayout.LayoutParams(DensityUtils.dp2px(AppContext.get(), 98f), DensityUtils.dp2px(AppContext.get(), 98f))
        val lp2 = LinearLayout.LayoutParams(DensityUtils.dp2px(AppContext.get(), 77f), DensityUtils.dp2px(AppContext.get(), 77f))
        findViewById<ImageView>(R.id.game_select_stone_iv).setOnClickListener {
            selected = 1
            findViewById<ImageView>(R.id.game_select_cloth_iv).setImageResource(R.mipmap.game_cloth_unselect_icon)
            findViewById<ImageView>(R.id.game_select_shears_iv).setImageResource(R.mipmap.game_shears_unselect_icon)
            findViewById<ImageView>(R.id.game_select_stone_iv).setImageResource(R.mipmap.game_stone_selected_icon)

            findViewById<ImageView>(R.id.game_select_stone_iv).layoutParams = lp1
            findViewById<ImageView>(R.id.game_select_cloth_iv).layoutParams = lp2
            findViewById<ImageView>(R.id.game_select_shears_iv).layoutParams = lp2

            Trackers.getInstance().sendTrackData(TrackVideoFingergameBattleClick())
        }
        findViewById<ImageView>(R.id.game_select_shears_iv).setOnClickListener {
            selected = 2
            findViewById<ImageView>(R.id.game_select_cloth_iv).setImageResource(R.mipmap.game_cloth_unselect_icon)
            findViewById<ImageView>(R.id.game_select_shears_iv).setImageResource(R.mipmap.game_shears_selected_icon)
            findViewById<ImageView>(R.id.game_select_stone_iv).setImageResource(R.mipmap.game_stone_unselect_icon)

            findViewById<ImageView>(R.id.game_select_shears_iv).layoutParams = lp1
            findViewById<ImageView>(R.id.game_select_cloth_iv).layoutParams = lp2
            findViewById<ImageView>(R.id.game_select_stone_iv).layoutParams = lp2

            Trackers.getInstance().sendTrackData(TrackVideoFingergameBattleClick())
        }
        findViewById<ImageView>(R.id.game_select_cloth_iv).setOnClickListener {
            selected = 3
            findViewById<ImageView>(R.id.game_select_cloth_iv).setImageResource(R.mipmap.game_cloth_selected_icon)
            findViewById<ImageView>(R.id.game_select_shears_iv).setImageResource(R.mipmap.game_shears_unselect_icon)
            findViewById<ImageView>(R.id.game_select_stone_iv).setImageResource(R.mipmap.game_stone_unselect_icon)

            findViewById<ImageView>(R.id.game_select_cloth_iv).layoutParams = lp1
            findViewById<ImageView>(R.id.game_select_stone_iv).layoutParams = lp2
            findViewById<ImageView>(R.id.game_select_shears_iv).layoutParams = lp2

            Trackers.getInstance().sendTrackData(TrackVideoFingergameBattleClick())
        }

        findViewById<Button>(R.id.multi_game_select_sure_btn).setOnClickListener {
            // Confirming with nothing chosen does nothing, so code 0 is never sent.
            if (selected == 0) {
                return@setOnClickListener
            }

            val ob = MultiApi.playFingerGame(sessionId, fingerId, selected)
                    .doOnNext {
                        if (it.isSuccess) {
                            // The chosen-choice panel shows the code that was sent, and only after
                            // the server accepts it.
                            showResult(selected)
                        }
                    }.subscribe(DefaultSubscriber("MultiGameView----------selecting"))

            subscriptions.add(ob)
        }

        TrackVideoFingergameBattleShow().apply {

        }.run { Trackers.getInstance().sendTrackData(this) }

    }

    //10秒选择倒计时，每秒刷新提示文字
    private fun startCountdown(selected: Int) {
        // Emits the elapsed seconds starting at once and then every second. Results are observed
        // on the main thread because the callback writes to a TextView. For example, the tick with
        // l=3 maps to 10-3=7 and shows "(7s)".
        subscriptions.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .take(11)
                .map(CountdownMapper(10))
                .doOnNext { seconds ->
                    when (selected) {
                        0 -> {
                            findViewById<TextView>(R.id.game_select_content_tv).text = ("请选择您的选项(${seconds}s)")
                        }
                        1 -> {
                            findViewById<TextView>(R.id.game_select_content_tv).text = ("选择石头(${seconds}s)")
                        }
                        2 -> {
                            findViewById<TextView>(R.id.game_select_content_tv).text = ("选择剪刀(${seconds}s)")
                        }
                        3 -> {
                            findViewById<TextView>(R.id.game_select_content_tv).text = ("选择布(${seconds}s)")
                        }
                    }
                }
                .subscribe(DefaultSubscriber("MultiGameView-------interval")))
    }

    /**
     * Hides the choice panel and shows the chosen one, filling the title and icon from the choice
     * code. Any code other than 1 to 3 leaves both untouched.
     */
    fun showResult(result: Int) {
        findViewById<LinearLayout>(R.id.multi_include_selected_ll)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.multi_include_start_select_ll)?.visibility = View.GONE

        when (result) {
            1 -> {
                //"您已选择 [石头]"
                findViewById<TextView>(R.id.multi_game_selected_title_tv)?.text = "您已选择 [石头]"
                findViewById<ImageView>(R.id.multi_game_selected_logo_iv).setImageResource(R.mipmap.game_stone_selected_icon)
            }
            2 -> {
                //您已选择 [剪刀]
                findViewById<TextView>(R.id.multi_game_selected_title_tv)?.text = "您已选择 [剪刀]"
                findViewById<ImageView>(R.id.multi_game_selected_logo_iv).setImageResource(R.mipmap.game_shears_selected_icon)
            }
            3 -> {
                //您已选择 [布]
                findViewById<TextView>(R.id.multi_game_selected_title_tv)?.text = "您已选择 [布]"
                findViewById<ImageView>(R.id.multi_game_selected_logo_iv).setImageResource(R.mipmap.game_cloth_selected_icon)
            }
        }
    }

    /**
     * Only swaps panel visibility. Nothing here starts the SVGA animation, which
     * onDetachedFromWindow stops.
     */
    fun showPkAnimation() {
        findViewById<LinearLayout>(R.id.multi_include_ready_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_start_select_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_selected_ll)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.multi_include_pk_anim_ll)?.visibility = View.VISIBLE

    }

    /**
     * Puts the status back to 0 and restores the invite panel before hiding the view, so showing
     * it again starts from a clean invite state.
     */
    fun hideGame() {
        gameStatus = 0
        resetStart()
        this.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideGame()
        // clear unsubscribes pending requests and the timer, so no doOnNext can touch the views
        // after detach. The composite itself can still take new subscriptions.
        subscriptions.clear()
        findViewById<SVGAImageView>(R.id.multi_game_pk_anim_iv)?.stopAnimation()
    }

    //把已过去的秒数换算成剩余秒数
    class CountdownMapper(val total: Int) : rx.functions.Func1<Long, Long> {
        /**
         * Converts elapsed ticks into remaining seconds. With total 10, l=0 gives 10 and l=10
         * gives 0.
         */
        override fun call(l: Long): Long {
            return total - l
        }
    }

    companion object
}
