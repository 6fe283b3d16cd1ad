/*
 * Drives the coin recharge and VIP purchase flows through their presenters and PayManager against
 * the server held by the ChatBackend rule. It then feeds cancelled or failed pay-app answers into
 * WXPayEntryActivity and PayResultHandler. The test instance registers itself on the default
 * EventBus before each test and unregisters after, so its two onEvent overloads gather each posted
 * outcome into outcomes, and classes() reduces those to their types for ordered comparison. Orders
 * are checked on the server side through MoneyHandlers. The WeChat order id is read from the
 * static WXPayEntryActivity.orderId, which tests clear before waiting for it to be set.
 */
package com.seldato.chatlive.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.dynamic.FeedTest;
import com.seldato.chatlive.finance.adapter.PrivilegeViewPagerAdapter;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.seldato.chatlive.finance.model.ChargeItemModel;
import com.seldato.chatlive.finance.pay.PayManager;
import com.seldato.chatlive.finance.pay.result.PayResultHandler;
import com.seldato.chatlive.finance.presenter.impl.ChargePresenterImpl;
import com.seldato.chatlive.finance.presenter.impl.MemberChargePresenterImpl;
import com.seldato.chatlive.finance.view.AdapterReadyListener;
import com.seldato.chatlive.finance.view.MemberChargeViewCallback;
import com.seldato.chatlive.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import stubserver.backend.MoneyHandlers;

/**
 * Recharge (J31) and VIP purchase (J32) up to the pay app, and the pay apps' answers through the app's
 * own result handling: a payment left or failed ends "not paid".
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /** the pay outcome events: FinanceUtils paid, FinanceConstants not paid */
    private final List<Object> outcomes = new CopyOnWriteArrayList<>();

    /**
     * This EventBus picks the handler by the onEvent method name and the parameter type, so a
     * posted FinanceUtils lands here and a FinanceConstants in the overload below.
     */
    public void onEvent(FinanceUtils paid) {
        outcomes.add(paid);
    }

    public void onEvent(FinanceConstants notPaid) {
        outcomes.add(notPaid);
    }

    @Before
    public void setUp() {
        // Registration must come before any flow runs, or an outcome posted early would be missed;
        // unregistering in tearDown keeps the process-wide default bus from delivering to a
        // finished test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** a host for the coin presenter, which needs its view to be a Context */
    public static class Host extends Activity implements AdapterReadyListener {
        /**
         * Set by the presenter through onAdapterReady, and null until then, so tests wait on its
         * models rather than reading it straight after loadData.
         */
        SimpleCementAdapter adapter;

        @Override
        public void onAdapterReady(SimpleCementAdapter adapter) {
            this.adapter = adapter;
        }
    }

    @Test
    public void aWeChatRechargeMakesAnOrderAndACancelledPaymentIsNotPaid() throws Exception {
        // orderId is static, so a value left by another test would satisfy the later await at
        // once; clearing it makes the await wait for this order.
        WXPayEntryActivity.orderId = null;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ChargePresenterImpl presenter = new ChargePresenterImpl(host);
        presenter.setupView();
        presenter.loadData();
        // The coin list is expected to hold three models, and the one at index 1 is chosen so the
        // order amount comes from a known product.
        ChatBackend.await(() -> host.adapter.getModels().size() == 3);
        ChargeItemModel item = (ChargeItemModel) host.adapter.getModels().get(1);
        presenter.selectItem(item);
        // WeChat is not installed here: the presenter makes no order
        presenter.payWithWeixin();
        // The toast text states that WeChat is not installed, and the empty orders map shows no
        // order reached the server.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(MoneyHandlers.of(backend.server).orders.isEmpty());

        // the bottom panel's path once WeChat answers: the order goes to WeChat
        PayManager.getInstance().requestChargeData(host, item.getProduct().money, "weixin");
        ChatBackend.await(() -> WXPayEntryActivity.orderId != null);
        // The server records each order under its id as "coin:" plus the amount, so an item of
        // money m must appear as "coin:m".
        assertEquals("coin:" + item.getProduct().money, MoneyHandlers.of(backend.server).orders.get(WXPayEntryActivity.orderId));

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Only create() is run, and onResp is called directly with the user-cancel code, so
        // exactly one not-paid event and no paid event is expected.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        entry.onResp(cancelled);
        assertEquals(List.of(FinanceConstants.class), classes());
    }

    @Test
    public void aVipPurchaseWithoutAPayAppIsNotPaid() throws Exception {
        // A two-slot array lets the anonymous callback store both adapters, since a captured local
        // must be effectively final.
        SimpleCementAdapter[] adapters = new SimpleCementAdapter[2];
        MemberChargePresenterImpl presenter = new MemberChargePresenterImpl(new MemberChargeViewCallback() {
            @Override
            public void setAdapters(SimpleCementAdapter memberAdapter, SimpleCementAdapter svipAdapter) {
                adapters[0] = memberAdapter;
                adapters[1] = svipAdapter;
            }

            @Override
            public void setPrivilegeView(MemberChargeBean.MemberChargeData data) {
            }
        });
        presenter.initView();
        presenter.loadData();
        // The SVIP adapter (slot 1) must reach three models before its product at index 2 is used
        // below.
        ChatBackend.await(() -> adapters[1].getModels().size() == 3);
        assertFalse(presenter.isVip());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.payWithWeixin(activity, 1);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(MoneyHandlers.of(backend.server).orders.isEmpty());

        // the SVIP preorder once WeChat answers: its order goes to WeChat, unpaid
        WXPayEntryActivity.orderId = null;
        MemberChargeBean.ProductData svip = ((com.seldato.chatlive.finance.model.MemberChargeItemModel) adapters[1].getModels().get(2)).getProductData();
        // The SVIP product's id and vip_type go straight to PayManager; the server keys that order
        // as "vip:" plus the product id.
        PayManager.getInstance().requestOrderWithType(svip.product_id, "weixin", activity, svip.vip_type);
        ChatBackend.await(() -> WXPayEntryActivity.orderId != null);
        assertEquals("vip:" + svip.product_id, MoneyHandlers.of(backend.server).orders.get(WXPayEntryActivity.orderId));
    }

    @Test
    public void theMembershipPageShowsItsProductsAndPrivileges() throws Exception {
        // The application is given a nativeLibraryDir and Fresco is initialized before the
        // activity is built, because setup() creates the page's views at once.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        MemberChargeActivity activity = Robolectric.buildActivity(MemberChargeActivity.class).setup().get();
        android.view.View page = activity.getWindow().getDecorView();
        // The page loads its products asynchronously, so the price text is awaited before the
        // product and privilege texts are asserted.
        ChatBackend.await(() -> FeedTest.shows(page, "¥30"));
        assertTrue(FeedTest.shows(page, "¥30"));
        assertTrue(FeedTest.shows(page, "动态招呼"));
    }

    @Test
    public void alipayCancelAndFailureAreNotPaidAndARefusedOrderShowsWhy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayResultHandler handler = new PayResultHandler();
        handler.setActivity(activity);
        // Each result goes in as message what 1 with an Alipay-style result string; the first
        // carries the cancel status and memo, the second a failure status, and both must post the
        // not-paid event.
        handler.handleMessage(Message.obtain(handler, 1, "resultStatus={6001};memo={用户中途取消};result={}"));
        handler.handleMessage(Message.obtain(handler, 1, "resultStatus={4000};memo={系统繁忙};result={}"));
        assertEquals(List.of(FinanceConstants.class, FinanceConstants.class), classes());
        // The latest toast comes from the second result, reporting a failed payment, and the host
        // activity is left running rather than finished.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An amount of 1 is refused by the server, and the refusal's message reaches the user as
        // the toast that is awaited here.
        PayManager.getInstance().requestChargeData(activity, 1, "alipay");
        ChatBackend.await(() -> "充值金额不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("充值金额不存在", ShadowToast.getTextOfLatestToast());
    }

    /** the coin list opens with its first product chosen and highlighted; choosing another moves the highlight */
    @Test
    public void theChosenCoinProductIsHighlighted() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ChargePresenterImpl presenter = new ChargePresenterImpl(host);
        presenter.setupView();
        presenter.loadData();
        ChatBackend.await(() -> !host.adapter.getDataList().isEmpty());
        // The first product is selected when the list loads, so its cell already has the selected
        // background before any selectItem call.
        assertEquals(R.drawable.charge_item_select, background(host.adapter, 0));
        presenter.selectItem((ChargeItemModel) host.adapter.getDataList().get(1));
        assertEquals(R.drawable.charge_item_unselect, background(host.adapter, 0));
        assertEquals(R.drawable.charge_item_select, background(host.adapter, 1));
    }

    private static int background(SimpleCementAdapter adapter, int item) {
        // Data index and adapter position can differ, so the data item is mapped to its position
        // with indexOf before a view type is asked for.
        int position = adapter.indexOf(adapter.getDataList().get(item));
        // A fresh holder is created and bound at that position, so the background reflects only
        // the model's current selection state.
        CementViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The Robolectric shadow reports which drawable resource the cell background was created
        // from, which tells selected from unselected.
        return shadowOf(holder.itemView.findViewById(R.id.rly_charge_view_cell_bg).getBackground()).getCreatedFromResId();
    }

    /** a privilege pager with no privilege pages yet lays out empty */
    @Test
    public void aPrivilegePagerWithoutPagesLaysOutEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PrivilegeViewPagerAdapter());
        // Idling the main looper lets the pager's pending layout run before its children are
        // counted; an adapter with no pages leaves zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getChildCount());
    }

    /**
     * Maps each recorded outcome to its class, preserving arrival order, so assertions compare
     * event kinds and their order rather than instances.
     */
    private List<Class<?>> classes() {
        List<Class<?>> classes = new java.util.ArrayList<>();
        for (Object outcome : outcomes) {
            classes.add(outcome.getClass());
        }
        return classes;
    }
}
