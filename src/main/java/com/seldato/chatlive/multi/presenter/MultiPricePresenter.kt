/*
 * Fetches the multi price list and turns it into selectable list rows. refreshData subscribes to
 * MultiApi.getPriceList and passes each response's entity to the inherited onResult. applyModel
 * and toItems cast the generic BaseModel to PriceListResultEntity and forward it to updateData and
 * buildItemModels. Every request goes into one CompositeSubscription, and refreshList clears it.
 */
package com.seldato.chatlive.multi.presenter

import android.content.Context
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.homehall.presenter.impl.BaseListPresenter
import com.seldato.chatlive.homehall.view.callback.BaseListView
import com.seldato.chatlive.multi.api.MultiApi
import com.seldato.chatlive.multi.entity.PriceDetailEntity
import com.seldato.chatlive.multi.entity.PriceListResultEntity
import com.seldato.chatlive.multi.model.MultiPriceItemModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.subscriptions.CompositeSubscription

class MultiPricePresenter(mView: BaseListView<*>, mContext: Context) : BaseListPresenter<BaseModel>(mView, mContext) {

    /**
     * Holds every subscription this presenter starts, so that refreshList can unsubscribe them all
     * in one call.
     */
    private val compositeSubscription = CompositeSubscription()

    override fun applyModel(model: BaseModel) {
        // The cast throws ClassCastException if any other BaseModel subtype arrives here.
        updateData(model as PriceListResultEntity)
    }

    override fun toItems(model: BaseModel): MutableList<CementModel<*>> {
        return buildItemModels(model as PriceListResultEntity)
    }

    fun refreshList() {
        compositeSubscription.clear()
    }

    fun refreshData() {
        val subscription = MultiApi.getPriceList()
                .doOnNext { response ->
                    onResult(response.getResultEntity())
                }
                .subscribe(DefaultSubscriber<HttpResponse<PriceListResultEntity>>("MultiPricePresenter---refreshData"))
        compositeSubscription.add(subscription)
    }

    fun buildItemModels(entity: PriceListResultEntity?): MutableList<CementModel<*>> {
        val items = mutableListOf<CementModel<*>>()
        // A null entity, data or price_list gives an empty item list rather than an error.
        val priceList = entity?.data?.price_list
        // Only the last price item starts out selected
        priceList?.forEachIndexed { index: Int, priceItemEntity: PriceDetailEntity ->
            items.add(MultiPriceItemModel(priceItemEntity).apply {
                setSelected(choose(true, false) {
                    // For a list of three prices, only index 2 equals size - 1, so the condition
                    // is true for that one item.
                    index == priceList.size - 1
                })
            })
        }
        priceList?.forEach { _: PriceDetailEntity ->
        }
        return items
    }

    fun updateData(resultEntity: PriceListResultEntity) {
        // The whole result goes to the view, and no paging state is kept for prices.
        view.showData(resultEntity)
    }
}
