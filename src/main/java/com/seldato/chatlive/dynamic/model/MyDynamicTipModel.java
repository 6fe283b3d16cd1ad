/*
 * Shows a tip row whose text comes from MyDynamicBean.MyDynamicData.new_text, drawn on a rounded
 * gradient background. The adapter inflates the layout from getLayoutId, builds a
 * MyDynamicTipHolder through the factory, then calls bind. bind rebuilds the background and sets
 * the text every time. Each guarded method returns a Robust patch's result instead when a patch is
 * registered.
 */
package com.seldato.chatlive.dynamic.model;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.dynamic.bean.MyDynamicBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyDynamicTipModel extends CementModel<MyDynamicTipModel.MyDynamicTipHolder> {

    /**
     * Robust patch hook shared by all instances.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set only in the constructor; bind dereferences it, so a null tipData makes bind throw.
     */
    private MyDynamicBean.MyDynamicData tipData;

    public MyDynamicTipModel(MyDynamicBean.MyDynamicData tipData) {
        this.tipData = tipData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_dynamic_tip;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<MyDynamicTipHolder> createViewHolderFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7138, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (patchProxyResult.isSupported) {
            return (CementAdapter.ViewHolderFactory) patchProxyResult.result;
        }
        // A new factory is built on each call. create routes through createHolder so a patch can
        // replace holder construction.
        return new CementAdapter.ViewHolderFactory<MyDynamicTipHolder>() {
            @Override
            @NonNull
            public MyDynamicTipHolder create(@NonNull View view) {
                return createHolder(view);
            }

            /**
             * 创建ViewHolder
             *
             * @param view view
             * @return ViewHolder
             */
            @NonNull
            public MyDynamicTipHolder createHolder(@NonNull View view) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7096, new Class[]{View.class}, MyDynamicTipHolder.class);
                if (patchProxyResult.isSupported) {
                    return (MyDynamicTipHolder) patchProxyResult.result;
                } else {
                    return new MyDynamicTipHolder(view);
                }
            }
        };
    }

    @Override
    public void bind(@NonNull MyDynamicTipHolder holder) {
        // If a patch handles bind, neither the background nor the text is set.
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7139, new Class[]{MyDynamicTipModel.MyDynamicTipHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bind(holder);
        // A new gradient drawable is made on every bind. The 6 dp radius is converted to pixels
        // for the item's context, so on a density-3 screen it becomes 18 px.
        holder.rootView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dipToPx(holder.itemView.getContext(), 6.0f), Color.parseColor("#9B95FF"), Color.parseColor("#8E68FF")));
        // The text is set on every bind, so a reused holder always shows this model's tip.
        holder.descView.setText(this.tipData.new_text);
    }

    public static class MyDynamicTipHolder extends CementViewHolder {
        public TextView descView;
        public RelativeLayout rootView;

        public MyDynamicTipHolder(View view) {
            super(view);
            descView = (TextView) view.findViewById(R.id.text_desc);
            // This id comes from another module's R class; the layout must contain a
            // RelativeLayout with it, or the cast throws when the holder is built.
            rootView = (RelativeLayout) view.findViewById(com.quavatro.ingkee.common.R.id.root_view);
        }
    }
}
