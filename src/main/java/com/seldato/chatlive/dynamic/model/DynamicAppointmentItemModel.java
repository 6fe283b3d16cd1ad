/*
 * Wraps one DynamicMessageData as an appointment row that an AppointmentItemView draws. The
 * adapter builds holders through the factory from viewHolderFactory. Each bind pushes myMode into
 * the view before the data, so the view has this row's mode set by the time setData runs. The
 * message data is fixed at construction and read back through getMessageData. myMode can be
 * changed with setMyMode and takes effect on the next bind.
 */
package com.seldato.chatlive.dynamic.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.widget.AppointmentItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicAppointmentItemModel extends CementModel<DynamicAppointmentItemModel.DynamicAppointmentItemHolder> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect patchRedirect;

    private DynamicMessageData messageData;
    private boolean playAnimation;

    private boolean myMode;

    public DynamicAppointmentItemModel(DynamicMessageData messageData) {
        this.messageData = messageData;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<DynamicAppointmentItemHolder> viewHolderFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7099, new Class[0], CementAdapter.ViewHolderFactory.class);
        // A supported patch result replaces the anonymous factory, which otherwise wraps each
        // inflated view in a DynamicAppointmentItemHolder.
        return proxy.isSupported ? (CementAdapter.ViewHolderFactory) proxy.result : new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect patchRedirect;

            @NonNull
            public CementViewHolder create(@NonNull View view) {
                // Forwards to the typed createHolder so holder creation also passes through the
                // patch proxy.
                return createHolder(view);
            }


            @NonNull
            public DynamicAppointmentItemHolder createHolder(@NonNull View view) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7098, new Class[]{View.class}, DynamicAppointmentItemHolder.class);
                return proxy.isSupported ? (DynamicAppointmentItemHolder) proxy.result : new DynamicAppointmentItemHolder(view);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull DynamicAppointmentItemHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7100, new Class[]{DynamicAppointmentItemHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            // The mode is set before the data, so a recycled view that still holds another row's
            // mode is switched over before it receives this row's data.
            holder.appointView.setMyMode(myMode);
            holder.appointView.setData(messageData);
            if (playAnimation) {
                holder.appointView.reset();
            }
        }
    }

    /**
     * Gives callers the same DynamicMessageData instance the row was built with.
     */
    public DynamicMessageData getMessageData() {
        return messageData;
    }


    public static class DynamicAppointmentItemHolder extends CementViewHolder {

        public AppointmentItemView appointView;

        public DynamicAppointmentItemHolder(View view) {
            super(view);
            // appoint_view is looked up once per holder and reused on every bind.
            appointView = view.findViewById(R.id.appoint_view);
        }
    }

    /**
     * Only stored here; the view sees the new value on the next bindHolder call.
     */
    public void setMyMode(boolean myMode) {
        this.myMode = myMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_appointment_view;
    }
}
