/*
 * Shows one selectable text chip. The adapter inflates the layout from getLayoutId, builds a
 * ThemeItemModelHolder through the factory, then calls bind. bind sets the text and chooses one of
 * two color and background styles from the selected flag. Each guarded method yields to a
 * registered Robust patch when one handles it.
 */
package com.seldato.chatlive.dynamic.model;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ThemeItemModel extends CementModel<ThemeItemModel.ThemeItemModelHolder> {
    /**
     * Robust patch hook shared by all instances.
     */
    public static ChangeQuickRedirect patchRedirect;
    public String text;
    /**
     * A public, mutable field; changing it has no effect on screen until the item is bound again.
     */
    public boolean selected;

    /**
     * The constructor only stores its arguments; nothing is validated, so a null text is kept as
     * is.
     */
    public ThemeItemModel(String text, boolean selected) {
        this.selected = selected;
        this.text = text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_theme_item;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<ThemeItemModelHolder> createViewHolderFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7107, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (patchProxyResult.isSupported) {
            return (CementAdapter.ViewHolderFactory) patchProxyResult.result;
        }
        // A new factory is built on each call. create delegates to createHolder so a patch can
        // also replace holder creation.
        return new CementAdapter.ViewHolderFactory<ThemeItemModelHolder>() {
            @Override
            @NonNull
            public ThemeItemModelHolder create(@NonNull View view) {
                return createHolder(view);
            }

            /**
             * 创建ViewHolder
             *
             * @param view view
             * @return ViewHolder
             */
            @NonNull
            public ThemeItemModelHolder createHolder(@NonNull View view) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7131, new Class[]{View.class}, ThemeItemModelHolder.class);
                if (patchProxyResult.isSupported) {
                    return (ThemeItemModelHolder) patchProxyResult.result;
                } else {
                    return new ThemeItemModelHolder(view);
                }
            }
        };
    }

    @Override
    public void bind(@NonNull ThemeItemModelHolder viewHolder) {
        // If a patch handles bind, the text and style below are not applied.
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, patchRedirect, false, 7108, new Class[]{ThemeItemModelHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bind(viewHolder);
        viewHolder.textView.setText(text);
        // Both branches set the text color and the background, so a holder reused from an item in
        // the other state never keeps the old look.
        if (selected) {
            viewHolder.textView.setTextColor(Color.WHITE);
            // The 16.5 dp corner radius is converted per screen density, so at density 2 it
            // becomes 33 px. Each bind creates a new drawable.
            viewHolder.textView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dipToPx(viewHolder.itemView.getContext(), 16.5f), Color.parseColor("#355CFE")));
        } else {
            viewHolder.textView.setTextColor(Color.parseColor("#ff121212"));
            // Same radius as the selected branch; only the colors differ between the two states.
            viewHolder.textView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dipToPx(viewHolder.itemView.getContext(), 16.5f), Color.parseColor("#EBEDF4")));
        }
    }


    public static class ThemeItemModelHolder extends CementViewHolder {
        public TextView textView;

        public ThemeItemModelHolder(View view) {
            super(view);
            // Looked up once per holder so bind does no searching; a missing id leaves textView
            // null, and bind would then throw.
            textView = view.findViewById(R.id.tv_theme);
        }
    }


}
