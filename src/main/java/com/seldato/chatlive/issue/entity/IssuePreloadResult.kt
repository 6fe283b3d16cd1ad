/*
 * Reply read by preloadIssue: a BaseModel whose nullable data holds one cost, starting at zero.
 */
package com.seldato.chatlive.issue.entity

import com.seldato.chatlive.base.model.BaseModel
import com.quavatro.ingkee.base.utils.ProguardKeep
import java.io.Serializable

class IssuePreloadResult: BaseModel() {
    var data: DataBean?= null

    class DataBean : ProguardKeep, Serializable {
        var cost: Int = 0
    }

}
