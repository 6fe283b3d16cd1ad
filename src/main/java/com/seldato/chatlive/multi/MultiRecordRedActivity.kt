/*
 * Lets the user record a red-packet resource, chosen by the packet's rp_type: a 3–15 second video,
 * a 3–15 second voice clip, or a photo. It then uploads the file and attaches the returned URL to
 * the packet. applyImmerse reads the packet from the intent, and setupRecordMode derives file
 * paths from the packet's uid and wires up the chosen mode. Press and hold on the start button
 * drives handleVideoState or handleAudioState, while RecordCountDownTimer counts seconds and sets
 * the shared recordCompleted flag once 3 seconds have passed. Tapping finish uploads the file,
 * hands the URL to the presenter, and the LiveViewCallback methods close the screen or report the
 * error.
 */
package com.seldato.chatlive.multi

import android.graphics.BitmapFactory
import android.graphics.drawable.LayerDrawable
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload
import com.seldato.chatlive.chat.chatroom.entity.PayloadBase
import com.seldato.chatlive.common.storage.StoragePaths
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.entity.AskContactBean
import com.seldato.chatlive.multi.overlay.PlayerManager
import com.seldato.chatlive.multi.presenter.MultiPresenter
import com.seldato.chatlive.multi.view.LiveViewCallback
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.multi.view.player.RecordController
import com.seldato.chatlive.multi.view.player.VideoPlayerController2
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean
import com.seldato.chatlive.redpacket.event.RedPacketUpdateEvent
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.utils.permission.InkePermission
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.result.HttpResult
import com.quavatro.meelivevideo.RecordAudioManager
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.utilities.SDKToolkit
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_multi_record_red.*
import rx.functions.Action1

@StatusBarStyle
class MultiRecordRedActivity : ChatBaseActivity(), View.OnClickListener, LiveViewCallback, InkePermission.PermissionCallbacks {
    /**
     * Created only in audio mode; in other modes it stays null, so every ?. call on it does
     * nothing.
     */
    private var audioManager: RecordAudioManager? = null
    /**
     * Camera overlay from control.createOverlayView, set in video and picture modes only when
     * requestPermissions returned true.
     */
    private var recordController: RecordController? = null
    /**
     * Player view for a finished video take, created on an accepted release or when the timer runs
     * out.
     */
    private var playbackHandle: VideoPlayerController2? = null
    private var control: MultiControlImpl? = null
    /**
     * 15-second countdown with 1-second ticks, created only in video and audio modes, so in
     * picture mode its start and cancel calls do nothing.
     */
    private var recordTimer: RecordCountDownTimer? = null
    /**
     * Written only by RecordCountDownTimer (true from the third elapsed second, and in onFinish);
     * the release handlers read it to accept or reject a take.
     */
    private var recordCompleted = false
    private var picPath: String? = null
    private var videoPath: String? = null
    private var audioPath: String? = null
    private var redPacket: RedPacketItemBean? = null
    private var presenter: MultiPresenter? = null

    /**
     * Called after presenter.uploadRedRes succeeds: it posts RedPacketUpdateEvent for other
     * subscribers, clears the spinner that onClick showed and closes the screen.
     */
    override fun onRequestSuccess() {
        EventBus.getDefault().post(RedPacketUpdateEvent())
        hideLoadingSpinner()
        ToastUtil.show("上传成功")
        finish()
    }

    /**
     * Leaves the screen open with the finish button still visible, so the user can tap it again to
     * retry the upload.
     */
    override fun onRequestFailed(msg: String?, code: Int) {
        hideLoadingSpinner()
        ToastUtil.show(msg)
    }

    override fun applyImmerse() {
        if (null == intent) return
        // The extra is looked up under the simple class name of RedPacketItemBean.
        redPacket = intent.getSerializableExtra(RedPacketItemBean::class.java.simpleName) as RedPacketItemBean
        setupRecordMode()
    }

    private fun setupRecordMode() {
        if (null == redPacket) return
        // Each path is directory plus uid plus a fixed suffix; for uid 42 the video becomes
        // "42red.mp4" in the video dir, so every new take for the same packet overwrites the same
        // file.
        videoPath = StoragePaths.buildVideoDir() + "${redPacket?.uid}" + "red.mp4"
        picPath = StoragePaths.getResourceDir() + "${redPacket?.uid}" + "red.jpg"
        audioPath = StoragePaths.getAudioDir() + "${redPacket?.uid}" + "red_voice.m4a"
        // 1 selects video, 2 audio and 3 picture; any other value only sets the paths and attaches
        // no recording handler.
        when (redPacket?.rp_type) {
            1  -> { //视频
                setupVideoMode()
            }
            2 -> {
                setupAudioMode()
            }
            3 -> { //图片
                setupPictureMode()
                //倾诉图片
                multi_record_start_llyt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The photo is written to picPath, but the file is read back after a fixed
                        // 500 ms delay rather than on a completion callback; if nothing decodable
                        // is there yet, decodeFile returns null and the image view is left empty.
                        recordController?.videoManager?.captureImage(picPath,null)
                        view.postDelayed(object : Runnable{
                            override fun run() {
                                val options = BitmapFactory.Options()
                                // Decodes at half width and half height (a quarter of the pixels),
                                // e.g. 1920x1080 becomes 960x540.
                                options.inSampleSize = 2
                                val bitmap = BitmapFactory.decodeFile(picPath, options)
                                multi_record_pic_iv.setImageBitmap(bitmap)
                                // Shows the finish button and hides and disables the start button,
                                // so only one photo is taken per visit.
                                multi_record_finish_llyt?.setVisibility(View.VISIBLE)
                                multi_record_finish_llyt?.setClickable(true)
                                multi_record_start_llyt?.setEnabled(false)
                                multi_record_start_llyt?.setVisibility(View.INVISIBLE)
                            }
                        },500)
                    }
                })

            }
        }
    }

    private fun setupVideoMode() {
        // 15 * 1000 = 15000 ms total, ticking every 1000 ms.
        recordTimer = RecordCountDownTimer((15 * 1000).toLong(), 1000)
        multi_record_start_tip_iv.visibility = View.VISIBLE
        SDKToolkit.setForcePushAudio(false)
        // If this returns false, no overlay is created now; onPermissionsGranted later calls
        // setupRecordMode, which runs this setup again.
        if (control?.requestPermissions()!!) {
            recordController = control?.createOverlayView(multi_record_texture_container)
        }
        multi_record_red_video_desc_llyt.visibility = View.VISIBLE
        // The packet's topic text is shown with the 3–15 second hint appended.
        multi_record_red_video_desc_tv.text = redPacket?.rp_topic_desc + " 录3-15秒"
        //红包视频
        multi_record_start_llyt?.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            when(redPacket?.rp_type){
                1 -> {
                    handleVideoState(motionEvent.action)
                }
                2 -> {
                    handleAudioState(motionEvent.action)
                }
            }
            true
        }
    }

    private fun setupAudioMode() {
        recordTimer = RecordCountDownTimer((15 * 1000).toLong(), 1000)
        multi_record_red_video_desc_llyt.visibility = View.GONE
        multi_audio_ready_iv.visibility = View.VISIBLE
        // Audio mode shows the red tip background.
        multi_record_tip_color_view.setBackgroundResource(R.drawable.red_multi_record_tip)
        audioManager = RecordAudioManager()
        multi_record_video_progress_llyt.visibility = View.VISIBLE
        multi_record_progress?.visibility = View.GONE
        resetRecorder()
        multi_record_start_tip_iv.visibility = View.VISIBLE
        if (control?.requestPermissions()!!) {
            audioManager = RecordAudioManager()
            // The recorder is opened here, and again after a rejected take. Each press then starts
            // an m4a file at audioPath.
            audioManager?.openAudioRecorder()
        }
        // Same dispatch as in video mode; in this mode rp_type is 2, so presses go to
        // handleAudioState.
        multi_record_start_llyt?.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            when(redPacket?.rp_type){
                1 -> {
                    handleVideoState(motionEvent.action)
                }
                2 -> {
                    handleAudioState(motionEvent.action)
                }
            }
            true
        }
    }

    /**
     * Only opens the camera overlay; the capture button listener is attached in setupRecordMode.
     */
    private fun setupPictureMode() {
        SDKToolkit.setForcePushAudio(false)
        if (control?.requestPermissions()!!) {
            multi_record_red_video_desc_llyt.visibility = View.GONE
            recordController = control?.createOverlayView(multi_record_texture_container)
        }
    }

    /**
     * DOWN starts the timer and the recording together; UP or CANCEL either rejects or accepts the
     * take based on recordCompleted.
     */
    private fun handleVideoState(action: Int) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                multi_record_video_progress_llyt.visibility = View.VISIBLE
                multi_record_progress?.visibility = View.VISIBLE
                multi_record_progress?.progress = 0
                multi_record_video_time.text = "00:00"
                recordTimer?.start()
                multi_record_video_time.visibility = View.VISIBLE
                multi_record_start_tip_iv.visibility = View.INVISIBLE
                // Records video to videoPath; picPath is passed along as well.
                recordController?.startRecord(videoPath,picPath)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Released before the timer's third second: recording stops, the preview restarts
                // and the start tip returns so the user can press again.
                if (!recordCompleted) {
                    multi_record_progress?.visibility = View.GONE
                    recordCompleted = false
                    recordTimer?.cancel()
                    recordController?.stop()
                    recordController?.startPreview()
                    multi_record_red_video_desc_llyt.visibility = View.VISIBLE
                    multi_record_start_tip_iv.visibility = View.VISIBLE
                    multi_record_video_time.visibility = View.GONE
                    ToastUtil.show("视频时长需要3-15秒，请重新录制")
                } else {
                    multi_record_red_video_desc_llyt.visibility = View.GONE
                    recordTimer?.cancel()
                    multi_record_finish_llyt?.setVisibility(View.VISIBLE)
                    multi_record_finish_llyt?.setClickable(true)
                    recordController?.stop()
                    multi_record_start_llyt?.setEnabled(false)
                    multi_record_start_llyt?.setVisibility(View.INVISIBLE)
                    video_container.visibility = View.VISIBLE
                    playbackHandle = control?.createLabeledView(
                            video_container,
                            videoPath)
                }

            }
        }
    }

    /**
     * Mirrors handleVideoState, but records an m4a file to audioPath and animates the audio icon
     * instead of showing the progress bar.
     */
    private fun handleAudioState(action: Int) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                multi_record_video_progress_llyt.visibility = View.VISIBLE
                multi_record_progress?.visibility = View.GONE
                multi_audio_ready_iv.visibility = View.GONE
                multi_record_audio_iv.visibility = View.VISIBLE
                multi_record_start_tip_iv.visibility = View.INVISIBLE
                multi_record_video_time.text = "00:00"
                recordTimer?.start()
                multi_record_audio_stats_tv.text = "录制中"
                multi_record_audio_stats_tv.visibility = View.VISIBLE
                multi_record_audio_iv.startAnimation()
                audioManager?.startM4aRecorder(audioPath,20)
            }

            // The recorder is stopped and closed before the branch, so both outcomes work on a
            // finished file; the reject branch reopens it for the next press.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                multi_record_audio_iv.stopAnimation(false)
                recordTimer?.cancel()
                audioManager?.let{
                    it.stopM4aRecorder()
                    it.closeAudioRecorder()
                }
                if (!recordCompleted) {
                    multi_record_video_time.text = "00:00"
                    multi_record_audio_stats_tv.visibility = View.GONE
                    multi_record_progress?.visibility = View.GONE
                    recordCompleted = false
                    multi_audio_ready_iv.visibility = View.VISIBLE
                    multi_record_audio_iv.visibility = View.GONE
                    multi_record_start_tip_iv.visibility = View.VISIBLE
                    audioManager?.openAudioRecorder()
                    ToastUtil.show("声音时长需要3-15秒，请重新录制")
                } else {
                    multi_record_audio_stats_tv.text = "录制结束"
                    multi_record_finish_llyt?.setVisibility(View.VISIBLE)
                    multi_record_finish_llyt?.setClickable(true)
                    multi_record_start_llyt?.setEnabled(false)
                    multi_record_start_llyt?.setVisibility(View.INVISIBLE)
                    // Any current playback is stopped first, then the accepted clip at audioPath
                    // is played back.
                    PlayerManager.getInstance().stop()
                    PlayerManager.getInstance().play(audioPath,false)
                }
            }
        }
    }

    /**
     * Creates control and presenter, which setupVideoMode, setupAudioMode and setupPictureMode
     * dereference with !!, and which the finish handler uses to send the URL.
     */
    override fun initViews() {
        multi_record_finish_llyt?.setOnClickListener(this)
        multi_record_exit_llyt?.setOnClickListener(this)
        control = MultiControlImpl(this)
        presenter = MultiPresenter(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.multi_record_finish_llyt -> {
                //点击完成录制
                showLoadingSpinner()
                // Each branch follows the same chain: upload the local file, pull the URL out of
                // the HttpResult with extractUrl, then send it with the packet's rp_id through
                // presenter.uploadRedRes, whose outcome arrives in the LiveViewCallback methods.
                when(redPacket?.rp_type){
                    1 -> { //视频
                        ChatUploader.getInstance().uploadAudio(PayloadBase(videoPath))
                                .doOnNext(object : Action1<HttpResult> {
                                    override fun call(result: HttpResult?) {
                                        handleResult(result)
                                    }
                                    private fun handleResult(result: HttpResult?) {
                                        val url = ChatUploader.getInstance().extractUrl(result)
                                        presenter?.uploadRedRes(redPacket?.rp_id,url)
                                    }

                                })
                                .subscribe(DefaultSubscriber<HttpResult>("MultiRecordRedActivity----VIDEO"))
                    }
                    2 -> { //音频
                        ChatUploader.getInstance().uploadAudio(PayloadBase(audioPath))
                                .doOnNext(object : Action1<HttpResult> {
                                    override fun call(result: HttpResult?) {
                                        handleResult(result)
                                    }
                                    private fun handleResult(result: HttpResult?) {
                                        val url = ChatUploader.getInstance().extractUrl(result)
                                        presenter?.uploadRedRes(redPacket?.rp_id,url)
                                    }

                                })
                                .subscribe(DefaultSubscriber<HttpResult>("MultiRecordRedActivity----AUDIO"))
                    }
                    3 -> { //图片
                        // Pictures go through uploadImage with a ContentPayload; video and audio
                        // both use uploadAudio with a PayloadBase.
                        ChatUploader.getInstance().uploadImage(ContentPayload(picPath))
                                .doOnNext(object : Action1<HttpResult> {
                                    override fun call(result: HttpResult?) {
                                        handleResult(result)
                                    }
                                    private fun handleResult(result: HttpResult?) {
                                        val url = ChatUploader.getInstance().extractUrl(result)
                                        presenter?.uploadRedRes(redPacket?.rp_id,url)
                                    }

                                })
                                .subscribe(DefaultSubscriber<HttpResult>("MultiRecordRedActivity----Pic"))
                    }
                }
            }
            R.id.multi_record_exit_llyt -> {
                finish()
            }
        }
    }

    /**
     * Tears down the camera in order: stop recording, stop preview, release, destroy the surface,
     * then final release. After that it cancels the timer, the presenter, the control, playback
     * and the audio recorder.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordController?.let {
            it.stop()
            it.videoManager?.let {
                it.stopPreview()
                it.release()
                it.destroySurfaceView()
                it.finalRelease()
            }
        }
        VideoManager.stopSDKLog()
        // Cancelling here stops later ticks or onFinish from touching the views of a destroyed
        // activity.
        recordTimer?.cancel()
        presenter?.dispose()
        control?.release()
        playbackHandle?.start()
        PlayerManager.getInstance().stop()
        audioManager?.let {
            it.stopM4aRecorder()
            it.closeAudioRecorder()
        }
        multi_record_audio_iv?.stopAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_multi_record_red
    }

    override fun showAskContact(info: AskContactBean.AskContactInfo?) {
        TODO("not implemented")
    }

    /**
     * Shows elapsed whole seconds on the progress bar and label, and flags the take as long enough
     * from 3 seconds on.
     */
    private inner class RecordCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed = 15 - remaining whole seconds; with 12400 ms remaining, 12400 / 1000 = 12,
            // so progress is 3.
            multi_record_progress?.progress = 15 - (millisUntilFinished / 1000).toInt()
            // Pads single digits: progress 7 gives "00:07", progress 12 gives "00:12".
            if (multi_record_progress!!.progress >= 10)
                multi_record_video_time.text = "00:${multi_record_progress?.progress}"
            else
                multi_record_video_time.text = "00:0${multi_record_progress?.progress}"
            // At 3 or more seconds the bar switches to the normal drawable and recordCompleted
            // becomes true; below that it uses the red drawable and stays false.
            if (multi_record_progress!!.progress >= 3) { //满足要求
                recordCompleted = true
                multi_record_progress?.progressDrawable = (resources.getDrawable(R.drawable.multi_record_progress) as LayerDrawable)
            } else {
                recordCompleted = false
                multi_record_progress?.progressDrawable = resources.getDrawable(R.drawable.multi_record_red_progress) as LayerDrawable
            }

        }

        /**
         * Reached when the full 15 seconds elapse while recording; it ends the take exactly like
         * an accepted release, without waiting for the finger to lift.
         */
        override fun onFinish() {
            multi_record_progress?.progress = 15
            multi_record_video_time.text = "00:15"
            multi_record_finish_llyt?.setVisibility(View.VISIBLE)
            multi_record_finish_llyt?.setClickable(true)
            multi_record_start_llyt?.setEnabled(false)
            multi_record_start_llyt?.setVisibility(View.INVISIBLE)
            multi_record_red_video_desc_llyt.visibility = (View.GONE)
            // Video stops and gets a playback view; audio stops the recorder and plays the clip
            // back.
            when(redPacket?.rp_type){
                1 -> {
                    recordController?.stop()
                    video_container.visibility = View.VISIBLE
                    playbackHandle = control?.createLabeledView(
                            video_container,
                            videoPath)
                }
                2 -> {
                    multi_record_audio_iv?.stopAnimation(false)
                    audioManager?.let {
                        it.stopM4aRecorder()
                        it.closeAudioRecorder()
                        PlayerManager.getInstance().stop()
                        PlayerManager.getInstance().play(audioPath,false)
                    }
                }
            }
            // Set so that a release arriving after the timeout takes the accept branch.
            recordCompleted = true
        }
    }

    private fun resetRecorder() {
    }

    /**
     * Reruns the whole mode setup now that permissions exist, so the camera overlay or audio
     * recorder gets opened.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        setupRecordMode()
    }

    /**
     * Without the needed permissions the screen cannot record, so it shows a toast asking the user
     * to enable recording and camera permissions, then closes.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.show("请开启录音和相机权限后，重试")
        finish()
    }

    /**
     * Hands the system's permission result to InkePermission, with this activity as the
     * PermissionCallbacks receiver.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
