/*
 * Models a response as a BaseModel whose nullable data field carries one DataBean record, or null
 * when no record came back.
 */
package com.seldato.chatlive.multi.entity

import com.seldato.chatlive.base.model.BaseModel
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

data class PlayFingerStatEntity public constructor(
    public var data: DataBean?
) : BaseModel() {


    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Serializable record in which every field is nullable, so readers must null-check finger_id,
     * result, title, content and flag before using them.
     */
    data class DataBean public constructor(
        public var finger_id: String?,
        public var result: Int?,
        public var title: String?,
        public var content: String?,
        public var flag: String?
    ) : ProguardKeep, Serializable {

        companion object {
            @JvmField
            public var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
