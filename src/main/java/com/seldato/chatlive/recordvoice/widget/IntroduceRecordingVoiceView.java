/*
 * A recording panel that looks up its prepare, recording and timer views, switches between the
 * prepare and recording containers when resetState or showRecordingState is called, and shows
 * elapsed seconds both as an mm:ss label and as arc progress. It takes every touch before its
 * children can see it. It also gives the base recording view a 5 to 15 second length range and the
 * tip text for a take that is too short.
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

public class IntroduceRecordingVoiceView extends AbsRecordingVoiceView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PercentRelativeLayout containerRealRecording,containerRecording,containerPrepare;
    private TextView timeView;
    private ImageView recordingImage;
    private SeekArc recordArc;

    /**
     * Each constructor in the chain calls initView, so a view built with one argument runs it
     * three times, and each run looks up the same children again.
     */
    public IntroduceRecordingVoiceView(Context context) {
        this(context, null);
        initView(context);
    }

    public IntroduceRecordingVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public IntroduceRecordingVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When a patch is installed for this method, the patch proxy runs it and the body below is
        // skipped; the same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4954, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Here finishRecording only looks up and configures the child views, so it has to run
        // before any state or time update uses them.
        finishRecording();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every touch for this view's own onTouchEvent, so the child
        // containers never receive presses.
        return true;
    }

    @Override
    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], Void.class).isSupported) {
            return;
        }
        if(containerPrepare!=null && containerRecording!=null){
            containerPrepare.setVisibility(VISIBLE);
            containerRecording.setVisibility(GONE);
        }
    }

    @Override
    public void showRecordingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4956, new Class[0], Void.class).isSupported) {
            return;
        }
        if(containerPrepare!=null && containerRecording!=null){
            containerPrepare.setVisibility(GONE);
            containerRecording.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateTime(long second) {
        if (PatchProxy.proxy(new Object[]{new Long(second)}, this, changeQuickRedirect, false, 4957, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // Negative input is clamped to zero so the label never shows a minus sign.
        if (second < 0) {
            second = 0;
        }
        long s = second % 60;
        long m = second / 61;




        // Pads to two digits by prefixing "00" and keeping the last two characters: s = 7 gives
        // "007" and then "07", and s = 42 gives "0042" and then "42".
        String secondsText = "00" + s;
        String paddedSeconds = secondsText.substring(secondsText.length() - 2);
        String minutesText = "00" + m;
        String paddedMinutes = minutesText.substring(minutesText.length() - 2);
        timeView.setText(paddedMinutes + ":" + paddedSeconds);


        // The arc follows the seconds within the current minute, so second = 75 sets it to 15.
        int progress = (int) (s);
        Log.e("pengpeng","(int)second = "+progress);
        recordArc.setProgress(progress);
    }

    private void finishRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], Void.class).isSupported) {
            return;
        }
        containerPrepare = (PercentRelativeLayout) findViewById(R.id.container_prepare_record);
        containerPrepare.setClickable(false);
        timeView = (TextView) findViewById(R.id.time);
        recordingImage = (ImageView) findViewById(R.id.recording);
        recordArc = (SeekArc) findViewById(R.id.record_arc_view);

        recordArc.setColors("#739DFF", "#6A5AEE");
        containerRealRecording = (PercentRelativeLayout) findViewById(R.id.container_real_recording);
        containerRecording = (PercentRelativeLayout) findViewById(R.id.container_recoding);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_introduce_recording;
    }

    @Override
    public long getMinRecordTime() {
        // The minimum and maximum take lengths are in milliseconds, 5000 and 15000, and the
        // low-time tip below tells the user about the 5-second minimum.
        return 5 * 1000;
    }

    @Override
    public long getMaxRecordTime() {
        return 15 * 1000;
    }

    @Override
    public String getLowTimeTips() {
        return "语音录制失败，需录制至少5秒以上哦！";
    }

    public void checkPermission(){}
}
