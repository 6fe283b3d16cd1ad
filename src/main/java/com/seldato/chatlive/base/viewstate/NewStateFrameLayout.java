/*
 * FrameLayout that stacks one view per display state, keyed by the integer ids below, and shows
 * one of them at a time. When the manager is attached, the loading and error layouts are inflated
 * at once and the manager's ViewStubs are added as placeholders. A stub-backed state is inflated
 * the first time it is shown, and then the manager's retry ids, image resources and texts are
 * applied to it. Every show method goes through showOnlyState, which reports each change to the
 * manager's visibility listener.
 */
package com.seldato.chatlive.base.viewstate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class NewStateFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    // state ids: 1 loading, 2 error, 3 custom, 4 net error, 5 empty
    private SparseArray<View> stateViews = new SparseArray<>();
    /**
     * Replaced in setStatusLayoutManager by the manager's own list, which is shared by reference,
     * so ids that the builder adds later still reach stubs inflated after that.
     */
    private ArrayList<Integer> retryIds = new ArrayList<>();
    /**
     * Pairs of a view id and a drawable resource, applied to matching ImageViews in each inflated
     * stub layout.
     */
    private ArrayList<Pair<Integer, Integer>> imageResPairs = new ArrayList<>();
    /**
     * Pairs of a view id and a text, applied to matching TextViews in each inflated stub layout.
     */
    private ArrayList<Pair<Integer, String>> textPairs = new ArrayList<>();
    private StatusLayoutManager statusLayoutManager;

    public NewStateFrameLayout(Context context) {
        super(context);
    }

    public NewStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewStateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called once before any show or hide method, because those read statusLayoutManager
     * and stateViews, and stateViews is filled only here.
     */
    public void setStatusLayoutManager(StatusLayoutManager statusLayoutManager) {
        if (PatchProxy.proxy(new Object[]{statusLayoutManager}, this, changeQuickRedirect, false, 2354, new Class[]{StatusLayoutManager.class}, Void.class).isSupported) {
            return;
        }
        this.statusLayoutManager = statusLayoutManager;
        retryIds = statusLayoutManager.clickIds;
        imageResPairs = statusLayoutManager.imageResPairs;
        textPairs = statusLayoutManager.textPairs;
        addStateViews();
    }

    private void addStateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2355, new Class[0], Void.class).isSupported) {
            return;
        }
        // The error view is added before the loading view, so when both are visible the loading
        // view is drawn on top.
        if (statusLayoutManager.errorLayoutId != 0) {
            inflateStateView(statusLayoutManager.errorLayoutId, 2);
        }
        if (statusLayoutManager.loadingLayoutId != 0) {
            inflateStateView(statusLayoutManager.loadingLayoutId, 1);
        }
        // The stubs are added as children now because ViewStub.inflate needs a parent to replace
        // itself in; until then they take no space and draw nothing.
        if (statusLayoutManager.emptyStub != null) {
            addView(statusLayoutManager.emptyStub);
        }
        if (statusLayoutManager.customStub != null) {
            addView(statusLayoutManager.customStub);
        }
        if (statusLayoutManager.netErrorStub != null) {
            addView(statusLayoutManager.netErrorStub);
        }
    }

    private void inflateStateView(@LayoutRes int layoutResId, int stateId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResId), Integer.valueOf(stateId)}, this, changeQuickRedirect, false, 2356, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // With a null parent the root's layout_ attributes are ignored, and addView then gives it
        // FrameLayout's default match-parent size.
        View root = LayoutInflater.from(statusLayoutManager.context).inflate(layoutResId, null);
        if (stateId == 1) {
            // Even a null listener makes the view clickable, so the loading overlay takes taps
            // meant for views beneath it.
            root.setOnClickListener(null);
        }
        // Registering the view here is what lets showOnlyState show or hide it later.
        stateViews.put(stateId, root);
        addView(root);
    }

    /**
     * Returns true only if an error view exists and was VISIBLE before this call; a GONE or
     * INVISIBLE error view, or none at all, gives false and stays as it is.
     */
    public boolean hideErrorView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2358, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (stateViews.get(2) != null) {
            View errorView = stateViews.get(2);
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean isLoadingShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2359, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Gives false when no loading layout was configured.
        View loadingView = stateViews.get(1);
        if (loadingView != null) {
            return loadingView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2360, new Class[0], Void.class).isSupported) {
            return;
        }
        // Without a loading view nothing changes, and any other visible state stays on screen.
        if (stateViews.get(1) != null) {
            showOnlyState(1);
        }
    }

    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2361, new Class[0], Void.class).isSupported) {
            return;
        }
        if (stateViews.get(2) != null) {
            showOnlyState(2);
        }
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2362, new Class[0], Void.class).isSupported) {
            return;
        }
        // Inflates the empty stub on the first call; without an empty stub nothing changes.
        if (inflateStub(5)) {
            showOnlyState(5);
        }
    }

    public void showCustomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2364, new Class[0], Void.class).isSupported) {
            return;
        }
        if (inflateStub(3)) {
            showOnlyState(3);
        }
    }

    /**
     * Walks the registered views in ascending id order; stubs that are not yet inflated are not
     * registered and are left alone.
     */
    private void showOnlyState(int stateId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(stateId)}, this, changeQuickRedirect, false, 2367, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        for (int i = 0; i < stateViews.size(); i++) {
            final int key = stateViews.keyAt(i);
            final View view = stateViews.valueAt(i);
            if (key == stateId) {
                view.setVisibility(View.VISIBLE);
                // onStateShown fires on every call for the target, even if that view was already
                // visible.
                if (statusLayoutManager.stateListener != null) {
                    statusLayoutManager.stateListener.onStateShown(view, key);
                }
            } else if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
                if (statusLayoutManager.stateListener != null) {
                    statusLayoutManager.stateListener.onStateHidden(view, key);
                }
            }
        }
    }

    /**
     * Returns true if the state's view already exists or was just inflated, and false if its stub
     * is missing; an id with no case falls through to true without registering anything.
     */
    private boolean inflateStub(int stateId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(stateId)}, this, changeQuickRedirect, false, 2368, new Class[]{Integer.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This early return keeps a stub from being inflated twice; a second ViewStub.inflate
        // fails because the stub has already left its parent.
        if (stateViews.get(stateId) != null) {
            return true;
        }
        switch (stateId) {
            case 3:
                if (statusLayoutManager.customStub != null) {
                    // inflate puts the inflated layout in the stub's place in the parent and
                    // returns that layout's root.
                    View root = statusLayoutManager.customStub.inflate();
                    // The holder, if one was given, receives the root before the retry ids, images
                    // and texts are applied.
                    if (statusLayoutManager.customHolder != null) {
                        statusLayoutManager.customHolder.setView(root);
                    }
                    bindRetryListeners(root);
                    applyImageResources(root);
                    applyTexts(root);
                    stateViews.put(stateId, root);
                } else {
                    return false;
                }
                break;
            case 4:
                if (statusLayoutManager.netErrorStub != null) {
                    View netErrorRoot = statusLayoutManager.netErrorStub.inflate();
                    bindRetryListeners(netErrorRoot);
                    applyImageResources(netErrorRoot);
                    applyTexts(netErrorRoot);
                    stateViews.put(stateId, netErrorRoot);
                } else {
                    return false;
                }
                break;
            case 5:
                if (statusLayoutManager.emptyStub != null) {
                    View emptyRoot = statusLayoutManager.emptyStub.inflate();
                    if (statusLayoutManager.emptyHolder != null) {
                        statusLayoutManager.emptyHolder.setView(emptyRoot);
                    }
                    bindRetryListeners(emptyRoot);
                    applyImageResources(emptyRoot);
                    applyTexts(emptyRoot);
                    stateViews.put(stateId, emptyRoot);
                } else {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Each configured id that is found inside root gets a listener that calls the manager's retry
     * listener, and ids that are not found are skipped. The retry listener is called without a
     * null check, so one must be set whenever a click id matches.
     */
    private boolean bindRetryListeners(View root) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 2369, new Class[]{View.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (retryIds.size() > 0) {
            for (int i = 0; i < retryIds.size(); i++) {
                View retryButton = root.findViewById(retryIds.get(i).intValue());
                if (retryButton != null) {
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2339, new Class[]{View.class}, Void.class).isSupported) {
                                return;
                            }
                            NewStateFrameLayout.this.statusLayoutManager.retryListener.onRetry();
                        }
                    });
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Only targets that are ImageViews get the resource; missing ids and other view types are
     * skipped, and the same pairs are applied to every stub layout.
     */
    private void applyImageResources(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 2370, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (imageResPairs.size() > 0) {
            for (int i = 0; i < imageResPairs.size(); i++) {
                Pair<Integer, Integer> pair = imageResPairs.get(i);
                int targetId = pair.first.intValue();
                int resourceId = ((Integer) pair.second).intValue();
                View target = root.findViewById(targetId);
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageResource(resourceId);
                }
            }
        }
    }

    /**
     * Works like the image pairs, but for TextViews.
     */
    private void applyTexts(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 2371, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (textPairs.size() > 0) {
            for (int i = 0; i < textPairs.size(); i++) {
                Pair<Integer, String> pair = textPairs.get(i);
                int targetId = pair.first.intValue();
                String content = pair.second;
                View target = root.findViewById(targetId);
                if (target instanceof TextView) {
                    ((TextView) target).setText(content);
                }
            }
        }
    }
}
