/*
 * Shows a charge prompt: two texts from a PublicMessage and a gradient charge button. The view
 * inflates its own layout and looks up its child views once inflation finishes. A button click
 * sends a tracking event and then notifies an optional listener.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.track.TrackCallPaybarClick;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Charge
 */

public class ChargeHintView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    private TextView descText;
    private TextView tipText;
    private TextView chargeButton;
    private ChargeEventListener eventListener;

    public ChargeHintView(Context context) {
        this(context, null);
    }

    public ChargeHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_hint, this, true);
    }

    @Override
    public void onFinishInflate() {
        // The child lookups below happen only here, so setData and clicks rely on this having run.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4735, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        descText = findViewById(R.id.display_desc);
        tipText = findViewById(R.id.displayed_tip_setting);
        chargeButton = findViewById(R.id.charge_button);
        // Rounded button with a 15 dp corner radius and a two-color gradient background.
        chargeButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(getContext(), 15f),
                Color.parseColor("#A052FE"), Color.parseColor("#5630FF")));
        chargeButton.setOnClickListener(this);
    }

    public void setData(PublicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 4736, new Class[]{PublicMessage.class}, Void.class).isSupported) {
            return;
        }
        descText.setText(message.tips);
        tipText.setText(message.color_tips);
        // Color.parseColor throws IllegalArgumentException if message.color is not a recognized
        // color string.
        tipText.setTextColor(Color.parseColor(message.color));
    }

    public interface ChargeEventListener {
        void onChargeClick();
    }

    public void setEventListener(ChargeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4737, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only the charge button reacts. The tracking event is sent even when no listener is set.
        int id = v.getId();
        if (id == R.id.charge_button) {
            Trackers.getInstance().sendTrackData(new TrackCallPaybarClick());
            if (eventListener != null) {
                eventListener.onChargeClick();
            }
        }
    }
}
