/*
 * Abstract holder that receives the root view of an inflated custom or empty layout and keeps it
 * in a private field.
 */
package com.seldato.chatlive.base.viewstate;

import android.view.View;

public abstract class StateViewHolder {

    private View view;

    public void setView(View view) {
        this.view = view;
    }

}
