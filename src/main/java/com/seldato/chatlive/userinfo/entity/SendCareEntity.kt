/*
 * Holds the response of a care request: a BaseModel wrapping an optional DataBean whose one
 * nullable care string is serializable, so either level may be null.
 */
package com.seldato.chatlive.userinfo.entity

import com.seldato.chatlive.base.model.BaseModel
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

data class SendCareEntity(var data: DataBean?) : BaseModel() {
    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    data class DataBean(var care: String?) : ProguardKeep, Serializable {
        companion object {

            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
