/*
 * Holds the configuration for a set of state views and drives the NewStateFrameLayout that
 * displays them. A StatusLayoutBuilder collects layouts, stubs, click ids and a retry listener;
 * build copies them into a manager, and attachLayout then creates the frame, which inflates the
 * eager views at once. The show and hide methods forward to that frame, so attachLayout must come
 * before them.
 */
package com.seldato.chatlive.base.viewstate;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class StatusLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three lists are the builder's own objects, passed on by reference and shared again
     * with the frame.
     */
    ArrayList<Integer> clickIds = new ArrayList<>();
    ArrayList<Pair<Integer, Integer>> imageResPairs = new ArrayList<>();
    ArrayList<Pair<Integer, String>> textPairs = new ArrayList<>();
    final Context context;
    /**
     * Not final because BaseStatusView overwrites it before attachLayout; it is read only when the
     * frame is created.
     */
    int errorLayoutId;
    /**
     * A value of 0 means no loading view is inflated.
     */
    final int loadingLayoutId;
    final int contentLayoutId;
    /**
     * Stubs stay null unless the builder set them, and a null stub makes the matching show call do
     * nothing.
     */
    final ViewStub customStub;
    final StateViewHolder customHolder;
    final ViewStub netErrorStub;
    final ViewStub emptyStub;
    final StateViewHolder emptyHolder;
    final int placeholderLayoutId;
    int fallbackLayoutId;
    /**
     * Called by the retry buttons inside inflated stub layouts.
     */
    final RetryListener retryListener;
    final StateVisibilityListener stateListener;
    /**
     * Null until attachLayout; every method except getView dereferences it.
     */
    private NewStateFrameLayout layout;

    /**
     * Lists and stubs are shared, not copied, so two managers built from one builder hold the same
     * ViewStub instances.
     */
    private StatusLayoutManager(StatusLayoutBuilder builder) {
        this.context = builder.context;
        this.loadingLayoutId = builder.loadingLayoutId;
        this.contentLayoutId = builder.contentLayoutId;
        this.netErrorStub = builder.netErrorStub;
        this.emptyStub = builder.emptyStub;
        this.placeholderLayoutId = builder.placeholderLayoutId;
        this.customStub = builder.customStub;
        this.fallbackLayoutId = builder.fallbackLayoutId;
        this.errorLayoutId = builder.errorLayoutId;
        this.stateListener = builder.stateListener;
        this.retryListener = builder.retryListener;
        this.clickIds = builder.clickIds;
        this.imageResPairs = builder.imageResPairs;
        this.textPairs = builder.textPairs;
        this.customHolder = builder.customHolder;
        this.emptyHolder = builder.emptyHolder;
    }

    public static StatusLayoutBuilder newBuilder(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2384, new Class[]{Context.class}, StatusLayoutBuilder.class);
        if (proxy.isSupported) {
            return (StatusLayoutBuilder) proxy.result;
        }
        return new StatusLayoutBuilder(context);
    }

    /**
     * Each call creates a new frame and replaces the reference, and the old frame is not removed
     * from wherever it was added.
     */
    public void attachLayout(boolean isWrapContentLayout) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(isWrapContentLayout)}, this, changeQuickRedirect, false, 2385, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.layout = new NewStateFrameLayout(this.context);
        // Width always fills the parent, and height either fills it or wraps its content.
        ViewGroup.LayoutParams lp = isWrapContentLayout ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.layout.setLayoutParams(lp);
        // Opaque white, so whatever lies behind the frame is covered.
        this.layout.setBackgroundColor(Color.WHITE);
        // Called last, so the layout params, the background and every manager field are set when
        // the frame inflates the error and loading views.
        this.layout.setStatusLayoutManager(this);
    }

    public boolean isLoading() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2386, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reports visibility, not whether a load is running: true only if a loading view exists
        // and is VISIBLE.
        return this.layout.isLoadingShowing();
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2387, new Class[0], Void.class).isSupported) {
            return;
        }
        // Skipping when loading is already visible avoids a second onStateShown. Example: if
        // loading went GONE after showEmpty, this call shows loading and hides empty.
        if (!isLoading()) {
            this.layout.showLoadingView();
        }
    }

    public void hideError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2389, new Class[0], Void.class).isSupported) {
            return;
        }
        // The frame's boolean result is dropped, so a call with no visible error view simply
        // changes nothing.
        this.layout.hideErrorView();
    }

    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2390, new Class[0], Void.class).isSupported) {
            return;
        }
        this.layout.showErrorView();
    }

    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2391, new Class[0], Void.class).isSupported) {
            return;
        }
        this.layout.showEmptyView();
    }

    public void showCustom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2393, new Class[0], Void.class).isSupported) {
            return;
        }
        this.layout.showCustomView();
    }

    /**
     * Returns null before attachLayout; callers add this view to their own view hierarchy.
     */
    public View getView() {
        return this.layout;
    }

    public static final class StatusLayoutBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private int errorLayoutId;
        private int loadingLayoutId;
        private int contentLayoutId;
        private ViewStub customStub;
        private StateViewHolder customHolder;
        private ViewStub netErrorStub;
        private ViewStub emptyStub;
        private StateViewHolder emptyHolder;
        private int placeholderLayoutId;
        private boolean wrapContent = false;
        private RetryListener retryListener;
        private StateVisibilityListener stateListener;
        private int fallbackLayoutId;
        private ArrayList<Integer> clickIds = new ArrayList<>();
        private ArrayList<Pair<Integer, Integer>> imageResPairs = new ArrayList<>();
        private ArrayList<Pair<Integer, String>> textPairs = new ArrayList<>();

        StatusLayoutBuilder(Context context) {
            this.context = context;
        }

        /**
         * Stores a layout id that the frame inflates as soon as it is attached.
         */
        public StatusLayoutBuilder setLoadingLayout(@LayoutRes int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        /**
         * Wraps the id in a new ViewStub stored as netErrorStub, the lazily inflated state 4.
         * errorLayoutId, which drives the eagerly inflated state 2, is left as it was, and a later
         * call replaces the stub.
         */
        public StatusLayoutBuilder setErrorLayout(@LayoutRes int errorLayoutId) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(errorLayoutId)}, this, changeQuickRedirect, false, 2375, new Class[]{Integer.class}, StatusLayoutBuilder.class);
            if (proxy.isSupported) {
                return (StatusLayoutBuilder) proxy.result;
            }
            this.netErrorStub = new ViewStub(this.context);
            this.netErrorStub.setLayoutResource(errorLayoutId);
            return this;
        }

        /**
         * Also lazy: the stub is inflated the first time the empty state is shown, and a later
         * call replaces it.
         */
        public StatusLayoutBuilder setEmptyLayout(@LayoutRes int emptyLayoutId) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(emptyLayoutId)}, this, changeQuickRedirect, false, 2376, new Class[]{Integer.class}, StatusLayoutBuilder.class);
            if (proxy.isSupported) {
                return (StatusLayoutBuilder) proxy.result;
            }
            this.emptyStub = new ViewStub(this.context);
            this.emptyStub.setLayoutResource(emptyLayoutId);
            return this;
        }

        public StatusLayoutBuilder setRetryListener(RetryListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        /**
         * The builder can still be used afterwards, but every manager built from it shares its
         * lists and stubs.
         */
        public StatusLayoutManager build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2378, new Class[0], StatusLayoutManager.class);
            if (proxy.isSupported) {
                return (StatusLayoutManager) proxy.result;
            }
            return new StatusLayoutManager(this);
        }

        /**
         * Duplicates are kept; a duplicate id only sets the same kind of click listener twice.
         */
        public StatusLayoutBuilder addClickId(int id) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 2379, new Class[]{Integer.class}, StatusLayoutBuilder.class);
            if (proxy.isSupported) {
                return (StatusLayoutBuilder) proxy.result;
            }
            this.clickIds.add(Integer.valueOf(id));
            return this;
        }

        /**
         * Sets the stock empty, loading and net-error layouts and adds btn_retry as a retry id.
         * Each setter creates a fresh stub, so calling this after setEmptyLayout or setErrorLayout
         * replaces those stubs.
         */
        public StatusLayoutBuilder useDefaultLayouts() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], StatusLayoutBuilder.class);
            if (proxy.isSupported) {
                return (StatusLayoutBuilder) proxy.result;
            }
            setEmptyLayout(R.layout.layout_empty_data);
            setLoadingLayout(R.layout.loading);
            setErrorLayout(R.layout.layout_net_error);
            addClickId(R.id.btn_retry);
            return this;
        }
    }
}
