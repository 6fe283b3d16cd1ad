/*
 * Shows a location message as a vertical card with a title, an address line and a map image. The
 * constructor reads a direction attribute and inflates the layout into this view. It then picks a
 * right- or left-side bubble background for the info area and rounds the image. setData fills both
 * texts from the content entity and starts loading the image from its url.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageLocationMapContent;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationMapView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int direction;
    private TextView titleView;
    private TextView descView;
    private SimpleDraweeView imageView;
    private LinearLayout infoContainer;

    public LocationMapView(Context context) {
        this(context, null);
    }

    public LocationMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LocationMapView);
        // Reads the first attribute of the LocationMapView styleable; when it is absent the value
        // is 0, which selects the left-side background below.
        direction = a.getInt(0, 0);
        // The TypedArray must be recycled once its values are read, and it must not be used after
        // this call.
        a.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_location_map_message_view, this, true);
        infoContainer = (LinearLayout) findViewById(R.id.location_info_lin);
        titleView = (TextView) findViewById(R.id.location_title);
        descView = (TextView) findViewById(R.id.location_desc);
        imageView = (SimpleDraweeView) findViewById(R.id.location_img);

        // Only the value 1 selects the right-side bubble; 0 and any other value fall through to
        // the left-side one.
        if (direction == 1) {
            infoContainer.setBackgroundResource(R.drawable.bg_location_message_right);
        } else {
            infoContainer.setBackgroundResource(R.drawable.bg_location_message_left);
        }

        // Fresco's fromCornersRadii takes top-left, top-right, bottom-right and bottom-left in
        // that order, so only the bottom two corners get a 16dp radius and the top stays square.
        imageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(
                0,
                0,
                DensityUtils.dipToPx(getContext(), 16.0F),
                DensityUtils.dipToPx(getContext(), 16.0F)));
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(IMChatMessageLocationMapContent content) {
        // Robust's PatchProxy may take over this call; when it reports the call as supported, the
        // body below is skipped.
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 11259,new Class[]{IMChatMessageLocationMapContent.class},Void.class).isSupported){return;}
        // content is read field by field with no null check, so the caller must pass a non-null
        // entity.
        titleView.setText(content.name);
        descView.setText(content.address);

        FrescoImageLoader.loadImage(imageView, content.img_url, ImageRequest.CacheChoice.DEFAULT);
    }
}
