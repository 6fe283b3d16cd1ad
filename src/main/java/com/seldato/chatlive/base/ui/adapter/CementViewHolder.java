package com.seldato.chatlive.base.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row; remembers the model bound to it, so unbinding goes back to that model.
 */
public class CementViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    CementModel model;

    public CementViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    void bind(@NonNull CementModel model) {
        this.model = model;
        model.bindData(this);
    }

    @SuppressWarnings("unchecked")
    void unbind() {
        if (model != null) {
            model.unbind(this);
            model = null;
        }
    }

    @Nullable
    public CementModel getModel() {
        return model;
    }
}
