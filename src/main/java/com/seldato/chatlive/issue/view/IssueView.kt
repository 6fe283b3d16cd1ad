/*
 * Contract for a view that receives either a loaded model or a typed error message.
 */
package com.seldato.chatlive.issue.view

import com.seldato.chatlive.base.model.BaseModel

interface IssueView {
    fun onError(type: Int, error: String?)

    fun onDataLoaded(model: BaseModel)
}
