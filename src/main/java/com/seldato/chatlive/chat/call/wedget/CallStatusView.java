/*
 * Shows a call duration in one text view, set either directly through setTime or from CallCode
 * events on the default EventBus. The view listens only while attached to a window, and it skips
 * event updates whenever it is not VISIBLE, so a hidden instance keeps its last text.
 */
package com.seldato.chatlive.chat.call.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.call.model.CallCode;
import com.seldato.chatlive.chat.utils.DurationFormatUtils;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.mechanism.font.TypefaceCache;

import de.greenrobot.event.EventBus;

public class CallStatusView extends CustomBaseViewLinear {
    private TextView timeView;
    public CallStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CallStatusView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        timeView = (TextView) findViewById(R.id.call_status_time);
        // The font is loaded from assets through the shared TypefaceCache, keyed by its asset file
        // name.
        timeView.setTypeface(TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "DIN-Alternate-Bold.ttf"));
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keep the bus from holding on
        // to this view after it leaves the window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CallCode event) {
        // INVISIBLE and GONE both return early, but setTime still updates the text whatever the
        // visibility.
        if (getVisibility() != VISIBLE) return;

        // The event's code is the duration that formatDuration turns into text.
        timeView.setText(DurationFormatUtils.formatDuration(event.code));
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_status_layout;
    }
}
