/*
 * Plays one of three raw sound clips through a shared SoundPool, switching to a repeating
 * vibration when the ringer is in vibrate mode and doing nothing when it is silent. init() must
 * run first. It fetches the audio and vibrator services, builds the pool and loads the clips,
 * storing their sample IDs in soundIdMap for callers to pass to play(). play() records the stream
 * ID in playId so stopCurrent() can stop it. release() and destroy() tear the pool down, so init()
 * must run again before further playback.
 */
package com.seldato.chatlive.multi.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Vibrator
import android.util.Log
import com.seldato.chatlive.R
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.logger.IkLogger

class SoundHelper {

    // 声音池
    private var soundPool: SoundPool? = null

    // AudioManager
    private var audioManager: AudioManager? = null

    //震动
    private var vibrator: Vibrator? = null

    // 正在播放的声音的ID
    var playId: Int = 0
        /**
         * Only play() writes this, with the last stream ID returned by SoundPool. It stays 0 until
         * a sound has played.
         */
        private set

    // 声音名称与ID的Map
    val soundIdMap: HashMap<String?, Int?> = HashMap<String?, Int?>()


    /**
     * The holder is initialised on first access to instance, so the singleton is created lazily by
     * JVM class initialisation.
     */
    private object SingletonHolder {
        val instance: SoundHelper = SoundHelper()
    }


    /**
     * 初始化声音池并加载音效
     */
    @SuppressLint("UseSparseArrays")
    fun init() {
        audioManager = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        vibrator =
            AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = SoundPool.Builder()
            // Only one stream may play at a time.
            builder.setMaxStreams(1)
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            soundPool = builder.build()
        } else {
            // Uses the pre-Lollipop constructor with the same one-stream limit.
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        Log.i("SoundHelper", "initLoadSound")

        soundPool?.apply {
            // load() is asynchronous, so calling play() before loading completes may produce no
            // sound.
            val sound_wxcall = load(AppContext.getContext(), R.raw.wx_call, 1)
            val sound_called_wait = load(AppContext.getContext(), R.raw.called_wait, 1)
            val sound_wxcanccel = load(AppContext.getContext(), R.raw.wx_cancel, 1)
            soundIdMap["wx_call"] = sound_wxcall
            soundIdMap["wx_cancel"] = sound_wxcanccel
            // The key "wx_receive" is bound to the called_wait clip.
            soundIdMap["wx_receive"] = sound_called_wait
            Log.i("SoundHelper", "soundPoolMap==" + soundIdMap.size)

        }
    }


    /**
     * 释放所有Sound，释放SoundPool占用的资源
     *
     */
    fun release(){
        soundPool?.apply {
            // Qualified so that this class's stop() runs and also cancels vibration. An
            // unqualified stop inside apply would resolve to SoundPool.stop.
            this@SoundHelper.stop(playId)
            setOnLoadCompleteListener(null)
            soundIdMap.clear()
            // Inside apply this resolves to SoundPool.release(), not to this method, so there is
            // no recursion.
            release()
            // From now on play() throws NullPointerException and stop() only cancels vibration,
            // until init() runs again.
            soundPool = null
        }
    }

    /**
     * 播放音频
     * @param soundId
     * @param loop
     */
    fun play(soundId: Int, loop: Boolean) {
        IkLogger.info("SoundHelper", "value===" + soundId);
        // This is null if init() never ran, so neither ringer branch matches and playback is
        // attempted.
        val mode: Int? = audioManager?.ringerMode
        // Anything thrown while vibrating is swallowed, and execution falls through to the sound
        // branches, which then play the clip.
        try {
            if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                // The pattern is wait 800 ms, vibrate 800, pause 800, vibrate 800. Repeat index 0
                // loops it until stop() cancels it, whatever loop says.
                val pattern = longArrayOf(800, 800, 800, 800)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                    if (vibrator != null) {
                        if (vibrator?.hasVibrator()!!) {
                            vibrator?.vibrate(pattern, 0, audioAttributes)
                        }
                    }
                } else {
                    if (vibrator != null) {
                        if (vibrator?.hasVibrator()!!) {
                            vibrator?.vibrate(pattern, 0)
                        }
                    }
                }
                Log.i("SoundHelper", "RINGER_MODE_VIBRATE")
                return
            }
        } catch (t: Throwable) {
        }
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            Log.i("SoundHelper", "RINGER_MODE_SILENT")
            return
        } else if (loop) {
            // A loop value of -1 repeats until stopped, and 0 plays once. A null pool throws
            // instead of being ignored.
            playId = soundPool?.play(
                soundId,
                1.0f,
                1.0f,
                1,
                -1,
                1.0f
            ) ?: throw NullPointerException()
        } else {
            playId = soundPool?.play(
                soundId,
                1.0f,
                1.0f,
                1,
                0,
                1.0f
            ) ?: throw NullPointerException()
        }
        Log.i("SoundHelper", "isInit---------play_id===$playId")
    }


    /**
     * 停止播放音频
     * @param playId
     */
    fun stop(playId: Int) {
        soundPool?.stop(playId)
        // Cancelled whatever the ringer mode reads now, as it may have left vibrate since play().
        vibrator?.cancel()
    }

    /**
     * 停止当前播放音频
     */
    fun stopCurrent(){
        stop(playId)
    }


    /***
     * 销毁所有对象
     */
    fun destroy() {
        // This cancel still runs when the pool is already null, a case in which release() does
        // nothing.
        release()
        vibrator?.cancel()
    }


    /**
     * 单例
     */
    companion object {
        @JvmStatic
        val instance: SoundHelper
            get() = SingletonHolder.instance
    }
}
