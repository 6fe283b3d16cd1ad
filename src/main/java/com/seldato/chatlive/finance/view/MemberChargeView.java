/*
 * A tab page for buying a membership tier. The tab's ViewParam index picks the tier, and
 * isMember() drives the branches from there: 0 is the member tier and any other value is the svip
 * tier. onInit binds the views, then hands this view to MemberChargePresenterImpl, which fills the
 * horizontal price list and the PrivilegeView through setAdapters and setPrivilegeView. Item
 * clicks go back to the presenter as selectChargeItem or selectSvipItem. submitOrder pays with
 * WeChat or Alipay according to wxPaySelected. While attached to a window, the view is registered
 * with EventBus and reloads its data on a FinanceUtils event.
 */
package com.seldato.chatlive.finance.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.finance.ChargeActivity;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.finance.presenter.MemberChargePresenter;
import com.seldato.chatlive.finance.presenter.impl.MemberChargePresenterImpl;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.seldato.chatlive.finance.event.GetPrivilegeEvent;
import com.seldato.chatlive.finance.model.MemberChargeItemModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import torviNor.widget.ViewParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class MemberChargeView extends BaseTabView implements View.OnClickListener, MemberChargeViewCallback {
    /**
     * Robust hot-patch hook: each method first asks PatchProxy whether a patch is installed for
     * its id, and if so returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MemberChargeView(Context context) {
        super(context);
    }

    public MemberChargePresenter presenter;

    /**
     * 0 selects the member tier and any other value selects the svip tier; it stays 0 when no
     * ViewParam is supplied.
     */
    private int tabIndex;

    private View aliPayLayout;
    private ImageView wxSelectIcon;
    private ImageView aliSelectIcon;
    private TextView qaTextView;
    private TextView chargeLinkView;
    /**
     * true pays with WeChat and false with Alipay; it starts true to match the icon selected in
     * initPayViews.
     */
    private boolean wxPaySelected = true;
    private RecyclerView chargeInfoView;
    private View bottomView;
    private PrivilegeView privilegeView;

    public boolean isMember() {return tabIndex == 0;}

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4072, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // tabIndex must be set before anything calls isMember(), because setAdapters,
        // setPrivilegeView and setTips all branch on it.
        ViewParam param = getViewParam();
        if (param != null) {
            tabIndex = param.index;
        }
        setContentView(R.layout.member_charge_view_layout);
        initRecyclerView();
        initPayViews();
        privilegeView = findViewById(R.id.privilege_view);
        // The presenter is created only after chargeInfoView and privilegeView are bound, because
        // the callbacks it receives through this view write into those fields.
        presenter = new MemberChargePresenterImpl(this);
        presenter.initView();
        presenter.loadData();
    }

    private void initPayViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4073, new Class[0], Void.class).isSupported) {
            return;
        }
        final View wxPayLayout = findViewById(R.id.rl_wx_pay);
        aliPayLayout = findViewById(R.id.rl_ali_pay);
        qaTextView = findViewById(R.id.tv_q_a);
        // The whole rows are clickable, not only the icons; onClick tells them apart by view id.
        wxPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        qaTextView.setOnClickListener(this);
        aliSelectIcon = findViewById(R.id.iv_select_ali);
        wxSelectIcon = findViewById(R.id.iv_select_wx);
        chargeLinkView = findViewById(R.id.charge_link);
        wxSelectIcon.setSelected(true);     //默认选中微信支付
        qaTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        chargeLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        //在线客服
        chargeLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4087, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                WebEntity entity = new WebEntity("https://help.example/about-us/index.html?appid=8#/answer?appId=8&id=4");
                ActivityNavigator.openWeb(getContext(), entity);
            }
        });
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4074, new Class[0], Void.class).isSupported) {
            return;
        }
        bottomView = findViewById(R.id.bottom_view);
        chargeInfoView = findViewById(R.id.gridview_chargeinfos);
        // Spacing between price cards comes from ChargeActivity's decoration, with 6dp and 14dp
        // converted and rounded to pixels.
        ChargeActivity.ItemDecoration decoration = new ChargeActivity.ItemDecoration(
                DensityUtils.dp2pxRounded(getContext(), 6), DensityUtils.dp2pxRounded(getContext(), 14));
        chargeInfoView.addItemDecoration(decoration);
    }

    @Override
    public void setAdapters(SimpleCementAdapter memberAdapter, SimpleCementAdapter svipAdapter) {
        if (PatchProxy.proxy(new Object[]{memberAdapter, svipAdapter}, this, changeQuickRedirect, false, 4075, new Class[]{SimpleCementAdapter.class, SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        // Only one adapter is shown: the member adapter on the member tab, the svip adapter
        // otherwise. The click lambda captures that adapter so the presenter can update the
        // selection in the same list.
        if (isMember()) {
            memberAdapter.setOnItemClickListener(
                    (view, viewHolder, position, cementModel) -> onMemberItemClick(memberAdapter
                            , view, viewHolder, position, cementModel));

            // A new horizontal LinearLayoutManager is set on every call, replacing any earlier
            // one.
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(RecyclerView.HORIZONTAL);
            chargeInfoView.setLayoutManager(lm);
            chargeInfoView.setAdapter(memberAdapter);
        } else {
            svipAdapter.setOnItemClickListener(
                    (view, viewHolder, position, cementModel) -> onSvipItemClick(svipAdapter, view, viewHolder
                            , position, cementModel)
            );

            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(RecyclerView.HORIZONTAL);
            chargeInfoView.setLayoutManager(lm);
            chargeInfoView.setAdapter(svipAdapter);
        }
    }

    private void onMemberItemClick(SimpleCementAdapter memberAdapter, View view, CementViewHolder viewHolder
            , int position, CementModel cementModel) {
        if (PatchProxy.proxy(new Object[]{memberAdapter, view, viewHolder, position, cementModel}, this, changeQuickRedirect, false, 4084, new Class[]{SimpleCementAdapter.class, View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
            return;
        }

        // Clicks on models of any other type are ignored; onSvipItemClick uses the same filter but
        // routes to selectSvipItem.
        if (cementModel instanceof MemberChargeItemModel) {
            MemberChargeItemModel model = (MemberChargeItemModel) cementModel;
            this.presenter.selectChargeItem(model, memberAdapter);
        }
    }

    private void onSvipItemClick(SimpleCementAdapter svipAdapter, View view, CementViewHolder viewHolder
            , int position, CementModel cementModel) {
        if (PatchProxy.proxy(new Object[]{svipAdapter, view, viewHolder, position, cementModel}, this, changeQuickRedirect, false, 4083, new Class[]{SimpleCementAdapter.class, View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
            return;
        }

        if (cementModel instanceof MemberChargeItemModel) {
            MemberChargeItemModel model = (MemberChargeItemModel) cementModel;
            this.presenter.selectSvipItem(model, svipAdapter);
        }
    }

    @Override
    public void setPrivilegeView(MemberChargeBean.MemberChargeData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4076, new Class[]{MemberChargeBean.MemberChargeData.class}, Void.class).isSupported) {
            return;
        }

        // The privilege grid, icon size and icon follow the tier, so data.privilege_list or
        // data.svip_privilege_list must be non-null for the current tier.
        if (isMember()) {
            privilegeView.setPrivileges(data.privilege_list.privilege_content);
            privilegeView.setIconSizeMember();
            privilegeView.setImageResource(R.mipmap.icon_vip_diuliao);
        } else {
            privilegeView.setPrivileges(data.svip_privilege_list.privilege_content);
            privilegeView.setIconSizeSvip();
            privilegeView.setImageResource(R.mipmap.icon_svip_diuliao);
        }
        // GetPrivilegeEvent is posted only after the grid has been filled, and the tips line is
        // set after that.
        EventBus.getDefault().post(new GetPrivilegeEvent());
        setTips(data);
    }

    public void setTips(MemberChargeBean.MemberChargeData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4077, new Class[]{MemberChargeBean.MemberChargeData.class}, Void.class).isSupported) {
            return;
        }
        // A non-empty tips string for the tier is shown as-is. A null or empty one falls back to
        // the fixed headline from showTitle, and both paths apply the tier's tip colors.
        if (isMember()) {
            if (TextUtils.isEmpty(data.tips)) {
                privilegeView.showTitle(data, true);
            } else {
                privilegeView.showTips(data, true);
            }
        } else {
            if (TextUtils.isEmpty(data.svip_tips)) {
                privilegeView.showTitle(data, false);
            } else {
                privilegeView.showTips(data, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4078, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Choosing a payment row flips both icons so exactly one stays selected.
        switch (v.getId()) {
            case R.id.rl_wx_pay:
                wxPaySelected = true;
                aliSelectIcon.setSelected(false);
                wxSelectIcon.setSelected(true);
                break;
            case R.id.rl_ali_pay:
                wxPaySelected = false;
                aliSelectIcon.setSelected(true);
                wxSelectIcon.setSelected(false);
                break;
            case R.id.tv_q_a:
                // The Q&A page URL is read from ServiceInfoStore, with the key chosen by the
                // logged-in user's gender from LoginManager.
                String qaUrl = IKFramework2.getInstance().
                        getService(ServiceInfoStore.class).
                        getValue(LoginManager.getInstance().isMale() ? "CHATRIGHT_H5_QA" : "CHATRIGHT_H5_QA_FEMALE");
                WebEntity entity = new WebEntity(qaUrl);
                ActivityNavigator.openWeb(getContext(), entity);
                break;
        }
    }

    public void submitOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4079, new Class[0], Void.class).isSupported) {
            return;
        }
        // tabIndex is passed on so the presenter receives the tier currently shown.
        if (wxPaySelected) {
            presenter.payWithWeixin(getContext(), tabIndex);
        } else {
            presenter.payWithAlipay(getContext(), tabIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so events reach the view only while it is
        // attached. The isRegistered guard stops a repeated attach from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4081, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering here stops EventBus from keeping a reference to the view after it leaves
        // the window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted FinanceUtils event, following its
     * onEventMainThread naming convention. It reloads all data through the presenter.
     */
    public void onEventMainThread(FinanceUtils event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4082, new Class[]{FinanceUtils.class}, Void.class).isSupported) {
            return;
        }
        presenter.loadData();
    }

}
