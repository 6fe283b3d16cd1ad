/*
 * Common-words recorder built on AbsRecordingVoiceView: a take of 3 to 10 seconds, a layout that
 * swaps a prepare container for a recording container, and a time label plus a SeekArc updated on
 * each timer tick. It intercepts all touches, so the base class's press-and-hold handling runs
 * whichever child is under the finger.
 */
package com.seldato.chatlive.recordvoice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.SeekArc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：常用语语音录制
 */
public class CommonWordsRecordingVoiceView extends AbsRecordingVoiceView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PercentRelativeLayout prepareContainer; // 准备录制态的容器
    private SeekArc arcView;
    private ImageView recordingIcon;
    private TextView timeText;
    private PercentRelativeLayout realRecordingContainer;
    private PercentRelativeLayout recordingContainer;

    /**
     * Delegates to the three-argument constructor, where the base class inflates getLayoutId() and
     * initView binds the views; initView is then called here as well.
     */
    public CommonWordsRecordingVoiceView(Context context) {
        this(context, null);
        initView(context);
    }

    public CommonWordsRecordingVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public CommonWordsRecordingVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4973, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        findViews();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_common_words_recording;
    }

    @Override
    public String getLowTimeTips() {
        return "语音录制失败，需录制至少3秒以上哦！";
    }

    @Override
    public long getMinRecordTime() {
        // The base class compares this 3000 ms minimum with AudioRecorder.getDuration(), so a 2999
        // ms take is discarded with the tip above.
        return 3000;
    }

    @Override
    public long getMaxRecordTime() {
        // 10000 ms also sizes the base class's RecordTimer, so the elapsed time shown runs from 0
        // to 10 seconds.
        return 10_000;
    }

    @Override
    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], Void.class).isSupported) {
            return;
        }
        // Both containers are still null when the base constructor calls this before findViews has
        // run, so the check prevents a NullPointerException; until the first touch ends, the
        // layout's own initial visibility applies.
        if (prepareContainer != null && recordingContainer != null) {
            prepareContainer.setVisibility(VISIBLE);
            recordingContainer.setVisibility(GONE);
        }
    }

    @Override
    public void showRecordingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], Void.class).isSupported) {
            return;
        }
        if (prepareContainer != null && recordingContainer != null) {
            prepareContainer.setVisibility(GONE);
            recordingContainer.setVisibility(VISIBLE);
        }
    }

    public void checkRecordPermission() {
    }

    @Override
    public void updateTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 4976, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // time is elapsed seconds from the base timer; negative values are clamped to 0.
        if (time < 0)
            time = 0;

        long ss = time % 60;
        long mm = time / 61;

        // Two-digit padding: prefix "00" and keep the last two characters, so 4 becomes "004" and
        // then "04".
        String second = ("00" + ss);
        second = second.substring(second.length() - 2);

        String minute = ("00" + mm);
        minute = minute.substring(minute.length() - 2);

        timeText.setText("" + minute + ":" + second);
        // Arc progress is the seconds-within-minute value, so with the 10 s maximum it runs from 0
        // to 10.
        int progress = (int) ss;
        Log.e("xiaoming", "(int)second = " + progress);
        arcView.setProgress(progress);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this view's onTouchEvent, so child views never
        // handle presses.
        return true;
    }

    /**
     * 绑定视图
     */
    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4977, new Class[0], Void.class).isSupported) {
            return;
        }
        prepareContainer = (PercentRelativeLayout) findViewById(R.id.container_prepare_record);
        prepareContainer.setClickable(false);
        timeText = (TextView) findViewById(R.id.time);
        recordingIcon = (ImageView) findViewById(R.id.recording);
        arcView = (SeekArc) findViewById(R.id.record_arc_view);
        arcView.setColors("#739DFF", "#6A5AEE");
        realRecordingContainer = (PercentRelativeLayout) findViewById(R.id.container_real_recording);
        recordingContainer = (PercentRelativeLayout) findViewById(R.id.container_recoding);
    }
}
