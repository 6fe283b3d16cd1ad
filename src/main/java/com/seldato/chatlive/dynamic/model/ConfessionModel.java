/*
 * Shows one guard-wall entry as a confession row by handing a GuardWallBean and a click listener
 * to a ChatConfessionView. Callers fill the model through setWallBean and setClickListener before
 * the adapter binds it. bindHolder passes both values straight to the view, so a null bean or
 * listener reaches the view unchanged. The factory is a lambda that routes through createHolder,
 * which lets the patch proxy take over holder creation.
 */
package com.seldato.chatlive.dynamic.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.chat.chatcontact.ui.ChatConfessionView;
import com.seldato.chatlive.guard.entity.GuardWallModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConfessionModel extends CementModel<ConfessionModel.ConfessionModelItemHolder> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect patchRedirect;

    public GuardWallModel.GuardWallBean wallBean;

    private ChatConfessionView.ConfessionClickListener clickListener;

    public void setWallBean(GuardWallModel.GuardWallBean wallBean) {
        this.wallBean = wallBean;
    }

    @Override
    public void bindHolder(@NonNull ConfessionModelItemHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7140, new Class[]{ConfessionModelItemHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            // Both values are pushed on every bind, so anything changed through the setters shows
            // only after the row is bound again.
            holder.confessionView.setData(wallBean);
            holder.confessionView.setClickListener(clickListener);

        }
    }

    /**
     * Returns the patched holder when the proxy supports the call, otherwise wraps the view in a
     * new holder.
     */
    private ConfessionModelItemHolder createHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7141, new Class[]{View.class}, ConfessionModelItemHolder.class);
        return proxy.isSupported ? (ConfessionModelItemHolder) proxy.result : new ConfessionModelItemHolder(view);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<ConfessionModelItemHolder> viewHolderFactory() {
       return view -> {return createHolder(view);};
    }

    public class ConfessionModelItemHolder extends CementViewHolder {
        private ChatConfessionView confessionView;

        public ConfessionModelItemHolder(View view) {
            super(view);
            // The cast assumes confession_view in layout_dynamic_confession is a
            // ChatConfessionView. It is looked up once per holder.
            confessionView = (ChatConfessionView) view.findViewById(R.id.confession_view);
        }
    }

    public void setClickListener(ChatConfessionView.ConfessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_confession;
    }

}
