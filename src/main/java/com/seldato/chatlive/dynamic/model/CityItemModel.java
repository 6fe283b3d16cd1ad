/*
 * Renders one city name as a list row in the Cement adapter and marks the chosen city by its text
 * color. The adapter asks viewHolderFactory for a factory, which wraps the inflated
 * layout_city_item view in a holder that looks up the text view once. bindHolder then copies
 * cityName and the selected flag into that holder on every bind. Callers set selected directly on
 * the public field, and the color changes only once the row is bound again.
 */
package com.seldato.chatlive.dynamic.model;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CityItemModel extends CementModel<CityItemModel.CityItemModelHolder> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect patchRedirect;

    public CityItemModel(String cityName) {
        this.cityName = cityName;
    }

    public String cityName;

    public boolean selected;

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<CityItemModelHolder> viewHolderFactory() {
        // When the patch proxy reports isSupported, its result is returned as the factory and the
        // anonymous factory below is not built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7101, new Class[0], CementAdapter.ViewHolderFactory.class);
        return proxy.isSupported ? (CementAdapter.ViewHolderFactory) proxy.result : new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect patchRedirect;

            @NonNull
            public CementViewHolder create(@NonNull View view) {
                // The untyped create forwards to createHolder, so the adapter's generic call still
                // yields the typed holder.
                return createHolder(view);
            }


            @NonNull
            public CityItemModelHolder createHolder(@NonNull View view) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7128, new Class[]{View.class}, CityItemModelHolder.class);
                return proxy.isSupported ? (CityItemModelHolder) proxy.result : new CityItemModelHolder(view);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull CityItemModelHolder holder) {
        // The whole bind body is skipped when a patch handles the call.
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7102, new Class[]{CityItemModelHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            holder.cityView.setText(cityName);
            // Both branches set a color, so a recycled holder never keeps the highlight of the row
            // it showed before.
            if (selected) {
                holder.cityView.setTextColor(Color.parseColor("#ff355cfe"));
            } else {
                holder.cityView.setTextColor(Color.parseColor("#ff121212"));
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_city_item;
    }

    public static class CityItemModelHolder extends CementViewHolder {

        public TextView cityView;

        public CityItemModelHolder(View view) {
            super(view);
            // The text view is looked up once per holder and reused on every later bind.
            cityView = view.findViewById(R.id.tv_city);
        }
    }
}
