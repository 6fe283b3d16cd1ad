/*
 * Response model for sending a live public message: data carries the message item in msg_item and
 * a list of the same model type in history_lists.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.live.bean.BaseLivePubModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class SendLivePubMsgReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public BaseLivePubModel msg_item;
        public ArrayList<BaseLivePubModel> history_lists;
    }
}
