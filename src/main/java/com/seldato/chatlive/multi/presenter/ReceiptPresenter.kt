/*
 * Loads receipt records page by page and turns each detail entry into a MoneyDetailItemModel row.
 * refreshData requests with 0 as the first argument, while loadMore uses currentPage; both pass 20
 * as the second argument. updateData is reached through applyModel. It stores the response's
 * next_id as the next cursor and derives hasMore from it. All requests share one
 * CompositeSubscription, which refreshList clears.
 */
package com.seldato.chatlive.multi.presenter

import android.content.Context
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.homehall.presenter.impl.BaseListPresenter
import com.seldato.chatlive.homehall.view.callback.BaseListView
import com.seldato.chatlive.money.model.MoneyDetailItemModel
import com.seldato.chatlive.multi.api.MultiApi
import com.seldato.chatlive.multi.entity.ReceiptEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.subscriptions.CompositeSubscription

class ReceiptPresenter(view: BaseListView<*>, mContext: Context) : BaseListPresenter<BaseModel>(view, mContext) {

    private val compositeSubscription = CompositeSubscription()

    override fun applyModel(model: BaseModel) {
        updateData(model as ReceiptEntity)
    }

    override fun toItems(model: BaseModel): MutableList<CementModel<*>> {
        return buildItemModels(model as ReceiptEntity)
    }

    fun refreshList() {
        compositeSubscription.clear()
    }

    fun loadMore() {
        val subscription = MultiApi.getReceiptList(currentPage, 20)
                .doOnNext { response ->
                    if (response.isSuccess()) {
                        if (response.getResultEntity() != null) {
                            appendResult(response.getResultEntity())
                        }
                    }
                }
                .subscribe(DefaultSubscriber<HttpResponse<ReceiptEntity>>("ReceiptPresenter---loadMore"))
        compositeSubscription.add(subscription)
    }

    fun refreshData() {
        val subscription = MultiApi.getReceiptList(0, 20)
                .doOnNext { response ->
                    onResult(response.getResultEntity())
                }
                .subscribe(DefaultSubscriber<HttpResponse<ReceiptEntity>>("ReceiptPresenter---refreshData"))
        compositeSubscription.add(subscription)
    }

    fun buildItemModels(entity: ReceiptEntity?): MutableList<CementModel<*>> {
        val items = mutableListOf<CementModel<*>>()
        // A null entity, data or detail gives an empty list.
        val detail = entity?.data?.detail
        detail?.forEach {
            items.add(MoneyDetailItemModel(it))
        }
        return items
    }

    fun updateData(resultEntity: ReceiptEntity) {
        // Example: next_id 40 makes the next loadMore call getReceiptList(40, 20), while a next_id
        // of 0 or below sets hasMore to false.
        currentPage = resultEntity.data.next_id
        hasMore = currentPage > 0
    }
}
