/*
 * Drives a membership purchase screen with two product lists, a normal list and an svip list, each
 * shown by its own adapter. initView creates both adapters and passes them to the view. loadData
 * fetches the member charge data with the application context, fills both lists with their last
 * product preselected, and asks the view to show the privilege section. Selection is stored as an
 * isSelected flag on the product data itself; the pay methods look for the flagged product in the
 * list chosen by adapterType. They then request an order from PayManager by product id, channel
 * name and vip_type. initView must run before a load succeeds, because the load callback writes to
 * both adapters.
 */
package com.seldato.chatlive.finance.presenter.impl;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.finance.presenter.MemberChargePresenter;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.seldato.chatlive.finance.model.FinanceRequestModel;
import com.seldato.chatlive.finance.model.MemberChargeItemModel;
import com.seldato.chatlive.finance.model.MemberPrivilegeItemModel;
import com.seldato.chatlive.finance.pay.PayManager;
import com.seldato.chatlive.finance.pay.wechat.WeChatPay;
import com.seldato.chatlive.finance.view.MemberChargeViewCallback;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MemberChargePresenterImpl implements MemberChargePresenter {
    /**
     * Both product lists start empty, so selection and payment find nothing until loadData
     * succeeds, instead of failing on null.
     */
    private List<MemberChargeBean.ProductData> productList = new ArrayList<>();
    private List<MemberChargeBean.ProductData> svipProductList = new ArrayList<>();
    /**
     * Holds whichever list buildProductItems built last; after a full load that is the svip list
     * if that list is non-empty.
     */
    private List<CementModel<?>> productItems;
    private List<MemberChargeBean.PrivilegeData> privilegeList = new ArrayList<>();
    private SimpleCementAdapter chargeAdapter;
    private SimpleCementAdapter svipAdapter;
    private MemberChargeViewCallback view;
    /**
     * Last data body received. isVip and isSvip return false while it is null.
     */
    private MemberChargeBean.MemberChargeData memberData;

    public MemberChargePresenterImpl(MemberChargeViewCallback view) {
        this.view = view;
    }

    @Override
    public void initView() {
        chargeAdapter = new SimpleCementAdapter();
        svipAdapter = new SimpleCementAdapter();
        view.setAdapters(chargeAdapter, svipAdapter);
    }

    @Override
    public void loadData() {
        FinanceRequestModel.fetchMemberChargeList(AppContext.getContext())
                .doOnNext(new Action1<HttpResponse<MemberChargeBean>>() {


                    @Override
                    public void call(HttpResponse<MemberChargeBean> model) {
                        if (model == null || !model.isSuccess) {
                            return;
                        }
                        MemberChargeBean chargeBean = model.getResultEntity();
                        memberData = chargeBean.data;
                        // A load with no normal products stops here, before either adapter or the
                        // privilege view is touched, although memberData has already been replaced
                        // by then.
                        if (memberData == null || CollectionUtils.isEmpty(memberData.product_list.product_content)) {
                            return;
                        }

                        productList = memberData.product_list.product_content;
                        // showSvipProducts leaves the svip adapter untouched when this list is
                        // empty.
                        svipProductList = memberData.svip_product_list.product_content;
                        showProducts();
                        showSvipProducts();

                        privilegeList = memberData.privilege_list.privilege_content;
                        toPrivilegeItems(memberData.privilege_list.privilege_content);
                        view.setPrivilegeView(memberData);
                    }


                }).subscribe(new DefaultSubscriber("MemberChargePresenterImpl -----getData"));
    }

    public void showProducts() {
        // Reads from memberData directly, so a load must have set it. As a side effect, the last
        // product becomes selected.
        List<CementModel<?>> cementModels = buildProductItems(memberData.product_list.product_content);
        chargeAdapter.updateDataList(cementModels);
        chargeAdapter.setHasMore(false);
        chargeAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isVip() {
        if (memberData == null) {
            return false;
        }
        return memberData.isVip();
    }

    @Override
    public boolean isSvip() {
        if (memberData == null) {
            return false;
        }
        return memberData.isSvip();
    }

    public void showSvipProducts() {
        // An empty svip list keeps the adapter's earlier contents instead of clearing them.
        if (CollectionUtils.isEmpty(memberData.svip_product_list.product_content)) {
            return;
        }
        List<CementModel<?>> svipCementModels = buildProductItems(memberData.svip_product_list.product_content);
        svipAdapter.updateDataList(svipCementModels);
        svipAdapter.setHasMore(false);
        svipAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectChargeItem(MemberChargeItemModel selectedItem, SimpleCementAdapter adapter) {
        MemberChargeBean.ProductData data = selectedItem.getProductData();
        if (data == null) {
            return;
        }
        // Only the normal list is updated, and only the adapter passed in is refreshed. For
        // example, picking product_id 7 from products with ids 5, 7 and 9 leaves only the middle
        // one flagged.
        for (MemberChargeBean.ProductData product : productList) {
            if (data.product_id == product.product_id) {
                product.isSelected = true;
            } else {
                product.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void selectSvipItem(MemberChargeItemModel selectedItem, SimpleCementAdapter adapter) {
        MemberChargeBean.ProductData data = selectedItem.getProductData();
        if (data == null) {
            return;
        }
        // Does the same as selectChargeItem but on the svip list, so the two lists keep
        // independent selections.
        for (MemberChargeBean.ProductData product : svipProductList) {
            if (data.product_id == product.product_id) {
                product.isSelected = true;
            } else {
                product.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void payWithWeixin(Context context, int adapterType) {
        IkLogger.info("MemberChargePresenterImpl", "wxPay()", new Object[0]);
        // The product is looked up first, but the loaded-data check and the WeChat availability
        // check both run before it is used.
        MemberChargeBean.ProductData data = getSelectedProduct(adapterType);
        if (memberData == null) {
            return;
        }
        if (!WeChatPay.getInstance(context).isWxAvailable()) {
            return;
        }

        if (data == null) {
            return;
        }
        IkLogger.info("MemberChargePresenterImpl", "commonWxPay()", new Object[0]);
        payCommonWeixin(context, data);
    }

    private void payCommonWeixin(Context context, MemberChargeBean.ProductData data) {
        if (data == null) {
            return;
        }
        IkLogger.info("MemberChargePresenterImpl", "commonWxPay==" + data.product_id, new Object[0]);
        // Orders are placed by product id and vip_type rather than by an amount; the channel
        // string is the only part that differs between the two pay paths.
        PayManager.getInstance().requestOrderWithType(data.product_id, "weixin", context, data.vip_type);
    }

    @Override
    public void payWithAlipay(Context context, int adapterType) {
        // Unlike payWithWeixin, this path has no memberData or app-availability check; a missing
        // selection is the only thing that stops it.
        MemberChargeBean.ProductData data = getSelectedProduct(adapterType);
        if (data == null) {
            return;
        }
        IkLogger.info("MemberChargePresenterImpl", "aliPay==" + data.product_id, new Object[0]);
        PayManager.getInstance().requestOrderWithType(data.product_id, "alipay", context, data.vip_type);
    }

    /**
     * adapterType 0 searches the normal products, any other value the svip products.
     */
    private MemberChargeBean.ProductData getSelectedProduct(int adapterType) {
        // Returns the first flagged product in list order, or null when no product in the chosen
        // list is flagged.
        if (productList == null) {
            return null;
        }
        if (adapterType == 0) {
            for (MemberChargeBean.ProductData product : productList) {
                if (product.isSelected) {
                    return product;
                }
            }
        } else {
            for (MemberChargeBean.ProductData product : svipProductList) {
                if (product.isSelected) {
                    return product;
                }
            }
        }
        return null;
    }

    // builds the item models and preselects the last product
    private List<CementModel<?>> buildProductItems(List<MemberChargeBean.ProductData> productDataList) {
        productItems = toProductItems(productDataList);
        // With products of ids 1, 2 and 3, only id 3 is flagged here. Flags already set on other
        // products are not cleared, and an empty list gets no selection.
        if (productDataList.size() > 0) {
            productDataList.get(productDataList.size() - 1).isSelected = true;
        }
        return productItems;
    }

    /**
     * Creates one MemberChargeItemModel per product, in list order.
     */
    private List<CementModel<?>> toProductItems(List<MemberChargeBean.ProductData> productDataList) {
        List<CementModel<?>> chargeItems = new ArrayList<>();
        for (MemberChargeBean.ProductData product : productDataList) {
            chargeItems.add(new MemberChargeItemModel(product));
        }
        return chargeItems;
    }

    /**
     * Wraps each privilege in a MemberPrivilegeItemModel, in list order.
     */
    private List<CementModel<?>> toPrivilegeItems(List<MemberChargeBean.PrivilegeData> privilegeList) {
        List<CementModel<?>> chargeItems = new ArrayList<>();
        for (MemberChargeBean.PrivilegeData privilege : privilegeList) {
            chargeItems.add(new MemberPrivilegeItemModel(privilege));
        }
        return chargeItems;
    }
}
