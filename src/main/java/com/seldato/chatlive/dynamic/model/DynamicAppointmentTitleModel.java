/*
 * Draws the header row above an appointment's sign-up list: a rounded accent bar, a sign-up count
 * and a title. signNum comes in through setSignNum and is written on every bind. The title is
 * written only when it is non-empty, and otherwise the view keeps whatever text it already holds.
 * The accent bar's background is rebuilt on each bind as a rounded rectangle with a 4 dp radius,
 * in the same blue the sign rows use.
 */
package com.seldato.chatlive.dynamic.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicAppointmentTitleModel extends CementModel<DynamicAppointmentTitleModel.DynamicAppointmentTitleHolder> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect patchRedirect;

    private String signNum;
    private String title;

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<DynamicAppointmentTitleHolder> viewHolderFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7132, new Class[0], CementAdapter.ViewHolderFactory.class);
        // When the patch proxy reports isSupported, its factory is used and the anonymous one
        // below is never created.
        return proxy.isSupported ? (CementAdapter.ViewHolderFactory) proxy.result : new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect patchRedirect;

            @NonNull
            public CementViewHolder create(@NonNull View view) {
                return createHolder(view);
            }


            @NonNull
            public DynamicAppointmentTitleHolder createHolder(@NonNull View view) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7095, new Class[]{View.class}, DynamicAppointmentTitleHolder.class);
                // Falls back to a plain holder when no patch handles creation.
                return proxy.isSupported ? (DynamicAppointmentTitleHolder) proxy.result : new DynamicAppointmentTitleHolder(view);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull DynamicAppointmentTitleHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7133, new Class[]{DynamicAppointmentTitleHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            // A new drawable is created on each bind instead of being kept on the holder.
            holder.titleLineView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 4.0f), Color.parseColor("#355CFE")));
            // A null signNum is still passed on; TextView shows empty text for null.
            holder.signNumView.setText(signNum);
            // A null or empty title skips the update and leaves the view's current text in place.
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            }
        }
    }

    /**
     * Stored only; the count shows on the next bind.
     */
    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

    public static class DynamicAppointmentTitleHolder extends CementViewHolder {

        public TextView titleView;
        public TextView signNumView;
        public View titleLineView;

        /**
         * The three views are looked up once per holder. bindHolder assumes the layout provides
         * all of them.
         */
        public DynamicAppointmentTitleHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.signNumView = view.findViewById(R.id.sign_num);
            this.titleLineView = view.findViewById(R.id.title_line_view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_appointment_title;
    }

}
