/*
 * Shows a centered update prompt that cannot be cancelled; its confirm button passes the bound
 * UpdateEntity to an UpdateListener. The caller builds the dialog, calls bindUpdate and
 * setUpdateListener, then show(). show() and dismiss() register and unregister the dialog with the
 * default EventBus, so an UpdateEvent can reset the confirm button. For a forced update the close
 * button is hidden. The downloading flag, shared by onClick and onEventMainThread, then lets one
 * onUpdate call through until an UpdateEvent arrives. Most methods first ask PatchProxy whether a
 * patch handles the call, and return at once if so.
 */
package com.seldato.chatlive.update.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.update.event.UpdateEvent;
import com.seldato.chatlive.update.entity.UpdateEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class UpDateVersionDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;

    private UpdateListener updateListener;

    /**
     * Set after a forced-update onUpdate call and cleared by the next UpdateEvent. While it is
     * true, forced taps on the confirm button only change its label.
     */
    private boolean downloading;

    private TextView okButton;
    private View closeButton;
    private TextView descriptionView;
    private UpdateEntity updateEntity;

    private boolean forced;

    public interface UpdateListener {
        void onUpdate(Context context, UpdateEntity entity);
    }

    public UpDateVersionDialog(Context context) {
        super(context);
        initViews();

        // The back key and outside touches cannot cancel the dialog. Only the close button or a
        // direct dismiss() call closes it.
        setCancelable(false);
    }

    @Override
    public void initDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 12057, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initDialog(context);

        Window window = getWindow();

        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12058, new Class[0], Void.class).isSupported) {
            return;
        }
        super.show();

        // show() may run more than once on the same dialog, so registration is checked first to
        // avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12059, new Class[0], Void.class).isSupported) {
            return;
        }
        super.dismiss();

        // Unregistering here stops UpdateEvents from reaching a dismissed dialog. The check keeps
        // a dismiss() without a prior show() from unregistering a subscriber that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread while the dialog is registered. It restores the
     * confirm label and clears downloading, so the next forced tap calls onUpdate again.
     */
    public void onEventMainThread(UpdateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 12060, new Class[]{UpdateEvent.class}, Void.class).isSupported) {
            return;
        }
        if (okButton != null) {
            okButton.setText("马上体验");
            downloading = false;
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12061, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_update_version);
        closeButton = findViewById(R.id.close_btn);
        descriptionView = (TextView) findViewById(R.id.description);
        okButton = (TextView) findViewById(R.id.ok_btn);

        // This root view id comes from a different R class than the other views.
        View RootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);

        // The corner sizes are converted from dp to pixels for the current screen density before
        // the drawables are built.
        okButton.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dpToPx(getContext(), 22.0F), new int[] {Color.parseColor("#A052FE"),Color.parseColor("#5630FF")}));
        RootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 20.0F), Color.parseColor("#FFFFFF")));

        // The dialog itself listens for clicks on both buttons, so every tap arrives in onClick
        // below.
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 12062, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.ok_btn) {
            // Read from the bound entity on every tap. With no entity or no data, the tap takes
            // the normal, non-forced path.
            boolean force = updateEntity != null && updateEntity.data != null && updateEntity.data.forceUpdate;

            if (force) {
                okButton.setText("正在下载...");

                // Example: the first forced tap finds downloading false, calls onUpdate and sets
                // it true. A second tap sets the label but returns here without calling the
                // listener. After an UpdateEvent clears the flag, the next tap calls onUpdate
                // again.
                if (downloading) {
                    return;
                }

                if (updateListener != null) {
                    updateListener.onUpdate(getContext(), updateEntity);
                }

                downloading = true;
            } else {
                // Non-forced updates call the listener on every tap, with no downloading guard.
                if (updateListener != null) {
                    updateListener.onUpdate(getContext(), updateEntity);
                }
            }
        }
    }

    public void bindUpdate(UpdateEntity updateEntity) {
        if (PatchProxy.proxy(new Object[]{updateEntity}, this, patchRedirect, false, 12063, new Class[]{UpdateEntity.class}, Void.class).isSupported) {
            return;
        }
        this.updateEntity = updateEntity;

        // updateEntity and its data must be non-null here. Because the dialog is not cancelable,
        // hiding the close button leaves no way to close it from the dialog, and nothing in this
        // class shows the button again.
        if (updateEntity.data.forceUpdate) {
            forced = true;
            closeButton.setVisibility(View.GONE);
        }

        descriptionView.setText(updateEntity.data.description);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
