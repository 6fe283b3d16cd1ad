/*
 * Builds the requests for publishing a feed item, for the publish precheck and for fetching feed
 * messages. Each companion function fills a private ParamEntity subclass, pairs it with an
 * ObjectResponser for the expected model class, and passes both to the shared HttpWorker taken
 * from the app context. Each param class's BuilderConfig annotation names ChatURLBuilder and an
 * endpoint key. Callers get back an rx Observable of that responser. Publishing uses post, while
 * the other two use get.
 */
package com.seldato.chatlive.issue.api

import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.common.network.ChatURLBuilder
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.dynamic.bean.DynamicMessageEntity
import com.seldato.chatlive.issue.entity.IssuePreloadResult
import com.seldato.chatlive.issue.entity.IssueReqBodyEntity
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.network.builder.UrlBuilder.BuilderConfig
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

class IssueApi {

    /**
     * Filled only by publishIssue; content and geoInfo stay null until its apply block sets them.
     */
    @BuilderConfig(builderClass = ChatURLBuilder::class, url = "CHATRIGHT_API_FEED_PUBLISH")
    private class IssuePublishParam : ParamEntity(){
        var type = 0
        var content: IssueReqBodyEntity.IssueContent?= null
        var geoInfo: IssueReqBodyEntity.IssueGeoInfo?= null
    }


    /**
     * Read by preloadIssue; only type is sent, and the reply is parsed as IssuePreloadResult.
     */
    @BuilderConfig(builderClass = ChatURLBuilder::class, url = "CHATRIGHT_API_FEED_PRECHECK")
    private class IssuePreloadParam : ParamEntity(){
        var type = 0
    }

    /**
     * Read by getDynamicMessages; next_id holds the caller's next argument unchanged.
     */
    @BuilderConfig(builderClass = ChatURLBuilder::class, url = "CHATRIGHT_API_FEED_MSG")
    private class DynamicMessageParam : ParamEntity(){
        var next_id = 0
    }

    /**
     * Because the companion is named, callers can write IssueApi.publishIssue or
     * IssueApi.IssueRequests.publishIssue without an IssueApi instance.
     */
    companion object IssueRequests {

        fun publishIssue(type: Int, content: IssueReqBodyEntity.IssueContent,
                         geoInfo: IssueReqBodyEntity.IssueGeoInfo): Observable<ObjectResponser<BaseModel>> {
            // Inside apply, this.type is the param field, while the bare type is the function
            // argument.
            val params = IssuePublishParam().apply {
                this.content = content
                this.geoInfo = geoInfo
                this.type = type
            }

            // The class object tells the responser which model type to read from the reply.
            val responser = ObjectResponser(BaseModel::class.java)
            // 0: no cache
            return HttpWorker.getInstance(AppContext.getContext()).post(params, responser, null, 0.toByte())
        }

        fun preloadIssue(type: Int): Observable<ObjectResponser<IssuePreloadResult>>{
            val params = IssuePreloadParam().apply {
                this.type = type
            }

            val responser = ObjectResponser(IssuePreloadResult::class.java)
            // 0: no cache
            return HttpWorker.getInstance(AppContext.getContext()).get(params, responser, null, 0.toByte())
        }

        fun getDynamicMessages(next: Int): Observable<ObjectResponser<DynamicMessageEntity>>{
            val params = DynamicMessageParam().apply {
                this.next_id = next
            }

            val responser = ObjectResponser(DynamicMessageEntity::class.java)
            // 0: no cache
            return HttpWorker.getInstance(AppContext.getContext()).get(params, responser, null, 0.toByte())
        }

    }

}
