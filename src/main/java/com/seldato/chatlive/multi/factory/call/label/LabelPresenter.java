/*
 * Fills a caller-supplied container and text view with a label from UserPayViewModel. The context
 * is taken from the ContextProvider at construction. create must run first to get the view model
 * scoped to that context as a FragmentActivity. observeLabel then starts a fetch and observes
 * bootLabelResult with the activity as lifecycle owner, and clear detaches the last observer it
 * registered.
 */
package com.seldato.chatlive.multi.factory.call.label;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.viewmodel.BootLabelReqBean;
import com.seldato.chatlive.base.viewmodel.UserPayViewModel;
import com.seldato.chatlive.multi.factory.call.CallHandler;
import com.seldato.chatlive.multi.factory.call.context.ContextProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标签
 */

public class LabelPresenter extends CallHandler<ContextProvider> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once in the constructor. create and observeLabel cast it to FragmentActivity, so a
     * context that is not an activity throws ClassCastException there.
     */
    private Context context;
    private UserPayViewModel payViewModel;

    public LabelPresenter(@NonNull ContextProvider component) {
        super(component);
        context = component.getContext();
    }

    @Override
    public void create() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4552, new Class[0], Void.class).isSupported) {
            return;
        }
        // Scoped to the activity, so every caller using the same activity gets the same
        // UserPayViewModel and its shared bootLabelResult.
        payViewModel = ViewModelProviders.of((FragmentActivity) context).get(UserPayViewModel.class);
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4553, new Class[0], Void.class).isSupported) {
            return;
        }
        super.clear();
        // Only the most recent observer from observeLabel is held, so only that one is removed
        // here.
        if (observer != null) {
            payViewModel.bootLabelResult.removeObserver(observer);
        }
    }

    /**
     * Replaced on every observeLabel call.
     */
    Observer<BootLabelReqBean> observer;

    public void observeLabel(@Nullable final int type, LinearLayout container, TextView textView) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), container, textView}, this, LabelPresenter.changeQuickRedirect, false, 4554, new Class[]{Integer.class, LinearLayout.class, TextView.class}, Void.class).isSupported) {
            return;
        }
        observer = new Observer<BootLabelReqBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(BootLabelReqBean bootLabelSocketMode) {
                updateLabel(bootLabelSocketMode);
            }

            public void updateLabel(BootLabelReqBean data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4551, new Class[]{BootLabelReqBean.class}, Void.class).isSupported) {
                    return;
                }
                // Nothing is shown unless the response, its data and show_status are all present
                // and true. The container is never hidden here, so a false status leaves its
                // earlier visibility as it was.
                if (data == null || data.data == null || !data.data.show_status) {
                    return;
                }
                // Null views are skipped, so a caller may pass only a container or only a text
                // view.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setText(data.data.show_text);
                }
            }
        };

        // The fetch starts before observing. LiveData delivers its current value to a newly active
        // observer, so a label already in bootLabelResult is shown as well.
        payViewModel.fetchBootLabel(context, UserPayViewModel.callPageType, type);
        // With the activity as owner, updates arrive only while it is at least started, and the
        // observer is dropped automatically when it is destroyed.
        payViewModel.bootLabelResult.observe((FragmentActivity) context, observer);
    }


}
