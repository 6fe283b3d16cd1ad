/*
 * Shows a centered popup with an image banner and a close control. The constructor builds the view
 * and starts the image load. setClickUrl must be called afterwards for the banner to react, and a
 * tap then records a tracking event and opens the given URL through the app's deep-link handler.
 * Each method first asks PatchProxy whether a patched body replaces it.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackAdImbackPopupClick;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivitesDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;
    private View closeView;
    private SimpleDraweeView clickView;

    public ActivitesDialog(Context context) {
        super(context);
        initView();
        // With cancel disabled, back presses and outside taps leave the popup open, so the close
        // view is the only way this class dismisses it.
        setCancelable(false);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7927, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_activites_layout);
        closeView = findViewById(R.id.close_tv);
        clickView = (SimpleDraweeView) findViewById(R.id.click_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8066, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        // Requests the image at 301 by 388 dp, converted to pixels for the current screen density.
        String url = ImageUrls.getScaledImageUrl("", DensityUtils.dp2px(getContext(), 301.0f), DensityUtils.dp2px(getContext(), 388.0f));
        clickView.setTag(null);

        FrescoImageLoader.loadImage(clickView, url, ImageRequest.CacheChoice.DEFAULT);

    }

    public void setClickUrl(final String clickUrl) {
        if (PatchProxy.proxy(new Object[]{clickUrl}, this, patchRedirect, false, 7928, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Each call replaces the banner's listener, and clickUrl is captured, so the latest call
        // decides the target; until a call is made, the banner has no click listener.
        clickView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8024, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The tap is tracked first, and then the URL is handed to the deep-link handler
                // with the dialog's context.
                Trackers.getInstance().sendTrackData(new TrackAdImbackPopupClick());
                ActivityNavigator.handleDeepLink(getContext(), clickUrl);
            }
        });
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7929, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // The base window setup runs first, and only the gravity is changed afterwards, so the
        // popup sits in the middle of the screen.
        super.initWindow(context);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }
}
