/*
 * Places a StatusLayoutManager's state frame inside a fixed screen layout and wires four TextViews
 * in that layout as state switches. attachTo must run first: it gets the manager from the
 * provider, inflates the screen into rootLayout, sets the error layout before attaching, adds the
 * frame to ll_main, binds the buttons, and posts the first loading state. The show methods only
 * forward to the manager.
 */
package com.seldato.chatlive.base.viewstate;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseStatusView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in attachTo; every show method and the posted start-up task dereference it, so none
     * of them may run before attachTo.
     */
    protected StatusLayoutManager statusManager;

    /**
     * Returns a new instance, unless PatchProxy reports the call supported, in which case its
     * result is returned instead.
     */
    public static BaseStatusView newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2325, new Class[0], BaseStatusView.class);
        if (proxy.isSupported) {
            return (BaseStatusView) proxy.result;
        }
        return new BaseStatusView();
    }

    public BaseStatusView() {
    }

    public void attachTo(ViewGroup rootLayout, StatusLayoutProvider provider) {
        if (PatchProxy.proxy(new Object[]{rootLayout, provider}, this, changeQuickRedirect, false, 2327, new Class[]{ViewGroup.class, StatusLayoutProvider.class}, Void.class).isSupported) {
            return;
        }
        statusManager = provider.createLayoutManager();
        // Passing rootLayout as the parent attaches the screen to it, and inflate then returns
        // rootLayout itself, so ll_main and the buttons are found there.
        View rootView = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.activity_base_view_new, rootLayout);
        // Must precede attachLayout: attaching builds the frame, and the frame inflates an error
        // view only if errorLayoutId is nonzero at that moment.
        applyLayoutId(provider);
        statusManager.attachLayout(false);
        LinearLayout layout = rootView.findViewById(R.id.ll_main);
        // The listeners below map show_content to the error state, loading to loading, show_empty
        // to empty and show_error to custom. Each id must exist in rootLayout, because the lookup
        // result is used without a null check.
        layout.addView(statusManager.getView());
        ((TextView) rootLayout.findViewById(R.id.show_content)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2353, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                BaseStatusView.this.showErrorState();
            }
        });
        ((TextView) rootLayout.findViewById(R.id.loading)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2374, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                BaseStatusView.this.showLoadingState();
            }
        });
        ((TextView) rootLayout.findViewById(R.id.show_empty)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2351, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                BaseStatusView.this.showEmptyState();
            }
        });
        ((TextView) rootLayout.findViewById(R.id.show_error)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2340, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                BaseStatusView.this.showCustomState();
            }
        });
        // Runs last, after the frame exists and has been placed, because it posts work to that
        // frame.
        showInitialLoading();
    }

    private void showInitialLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2331, new Class[0], Void.class).isSupported) {
            return;
        }
        // Posting holds the change back until the frame's message queue runs it, which is after
        // attachTo has returned.
        statusManager.getView().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2349, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Both eagerly inflated views start VISIBLE, so this hide is what leaves loading
                // alone on screen. Example: error goes GONE, then isLoading returns true, so
                // showLoadingView is skipped.
                BaseStatusView.this.statusManager.hideError();
                BaseStatusView.this.statusManager.showLoading();
            }
        });
    }

    /**
     * Writes the provider's id over any errorLayoutId set by the builder; an id of 0 means no
     * error view is inflated.
     */
    private void applyLayoutId(StatusLayoutProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 2332, new Class[]{StatusLayoutProvider.class}, Void.class).isSupported) {
            return;
        }
        statusManager.errorLayoutId = provider.getLayoutId();
    }

    /**
     * Changes nothing unless an error view was inflated at attach time.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showErrorState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], Void.class).isSupported) {
            return;
        }
        statusManager.showError();
    }

    /**
     * The empty layout is inflated from its stub on the first call, and later calls reuse it.
     */
    public void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2335, new Class[0], Void.class).isSupported) {
            return;
        }
        statusManager.showEmpty();
    }

    /**
     * Changes nothing unless the manager holds a custom stub.
     */
    public void showCustomState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2336, new Class[0], Void.class).isSupported) {
            return;
        }
        statusManager.showCustom();
    }

    public void showLoadingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2338, new Class[0], Void.class).isSupported) {
            return;
        }
        statusManager.showLoading();
    }
}
