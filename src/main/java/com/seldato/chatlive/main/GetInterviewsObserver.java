/*
 * Adapts a raw Observer to a typed callback. onChanged casts each value, null included, to
 * GetInterviewsReqBean and passes it to handleGetResult, which does nothing unless overridden.
 */
package com.seldato.chatlive.main;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.seldato.chatlive.base.viewmodel.GetInterviewsReqBean;

public class GetInterviewsObserver implements Observer {
    @Override
    public void onChanged(@Nullable Object value) {
        handleGetResult((GetInterviewsReqBean) value);
    }

    public void handleGetResult(@Nullable GetInterviewsReqBean getInterviewsReqBean) {
    }
}
