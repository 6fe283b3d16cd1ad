/*
 * Shows the discover page by inflating one layout, keeping references to its section views and
 * filling them from one network fetch. Data flows from DiscoverReqModel.fetchDiscoverPage through
 * bindDiscoverData, which hands each part of the response to its matching view. Reloads are driven
 * by EventBus: the fragment registers when its view is created, unregisters in onDestroy, and both
 * event handlers call loadDiscoverData. The receipt view's visibility is first set from the user's
 * gender in onActivityCreated and can then be overridden by the server's receipt flag.
 */
package com.seldato.chatlive.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.event.DiscoverRefreshEvent;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.discover.view.DiscoverBottleShowView;
import com.seldato.chatlive.discover.view.DiscoverMeetShowView;
import com.seldato.chatlive.discover.view.DiscoverMinorityShowView;
import com.seldato.chatlive.discover.view.DiscoverReceiptView;
import com.seldato.chatlive.discover.view.DiscoverRollView;
import com.seldato.chatlive.discover.view.DiscoverVisitorView;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

public class DiscoverFragment extends BaseFragment {

    // Robust hot-patch hook; each method below first checks whether a patch replaces it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Container of the inflated layout, found by an id from the common library's resources; every
     * section view is looked up inside it.
     */
    private ViewGroup rootView;

    /**
     * Handed to StatusBarUtils in onActivityCreated, once a host activity exists.
     */
    private View statusBarView;
    private DiscoverMeetShowView meetView;
    private DiscoverVisitorView visitorView;
    private DiscoverBottleShowView bottleShowView;
    private DiscoverReceiptView receiptView;
    private DiscoverMinorityShowView minorityShowView;
    private DiscoverRollView rollView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8663, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.layout_diacover_page, container, false);
        rootView = view.findViewById(com.quavatro.ingkee.common.R.id.root_view);
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        meetView = rootView.findViewById(R.id.meet_view);
        receiptView = rootView.findViewById(R.id.discover_receipt_view);
        visitorView = rootView.findViewById(R.id.visitor_view);
        bottleShowView = rootView.findViewById(R.id.bottle_show_view);
        minorityShowView = rootView.findViewById(R.id.minority_show_view);
        rollView = rootView.findViewById(R.id.discover_roll);
        // The check stops a second registration when the view is recreated for the same fragment
        // instance, which EventBus would reject; the registration is released only in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8664, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // getActivity() is null while the fragment is detached, so status bar styling is reapplied
        // on a resume only when there is a host activity.
        if (getActivity() != null) {
            StatusBarHelper.applyStatusBar(getActivity());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8665, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setStatusBarView(getActivity(), statusBarView);
        // Sets the default receipt visibility from gender; bindDiscoverData can later override it
        // when the response carries a receipt section.
        if (LoginManager.getInstance().isMale()) {
            receiptView.setVisibility(View.GONE);
        } else {
            receiptView.setVisibility(View.VISIBLE);
        }

    }

    public void loadDiscoverData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8666, new Class[0], Void.class).isSupported) {
            return;
        }
        // doOnNext binds the response as it passes through, before the DefaultSubscriber receives
        // it.
        DiscoverReqModel.fetchDiscoverPage(getContext())
                .doOnNext((HttpResponse response) ->bindDiscoverData(response))
                .subscribe(new DefaultSubscriber("load diacover data"));
    }

    private void bindDiscoverData(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8670, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        // A failed response leaves every view showing whatever it held before.
        if (!response.isSuccess) {
            return;
        }
        // Casts the result entity to DiscoverBean, and the lines below read its data block without
        // a null check.
        DiscoverBean data = (DiscoverBean) response.getResultEntity();

        meetView.setData(data.data.meet);
        visitorView.setData(data.data.visitor);
        bottleShowView.setData(data.data.bottle);
        minorityShowView.setData(data.data.minority);
        // The list is set before enableRoll, so rolling starts over the new items.
        rollView.setRemindDataList(data.data.round_robin);
        rollView.enableRoll();
        // A missing receipt keeps the gender-based visibility; otherwise is_show 1 shows the view
        // and any other value, such as 0, hides it, so a male user with is_show 1 still sees it.
        if (data.data.receipt != null) {
            if (data.data.receipt.is_show == 1) {
                receiptView.setVisibility(View.VISIBLE);
            } else {
                receiptView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8667, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * EventBus calls onEventMainThread methods on the main thread for events of the parameter
     * type; a FinanceUtils event reloads the whole page.
     */
    public void onEventMainThread(FinanceUtils event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8668, new Class[]{FinanceUtils.class}, Void.class).isSupported) {
            return;
        }
        loadDiscoverData();
    }

    /**
     * Takes the same reload path as the finance event, for a DiscoverRefreshEvent.
     */
    public void onEventMainThread(DiscoverRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8669, new Class[]{DiscoverRefreshEvent.class}, Void.class).isSupported) {
            return;
        }
        loadDiscoverData();
    }
}
