/*
 * Adapts a raw Observer to a typed callback. onChanged casts each value, null included, to
 * DeleInterviewReqBean and passes it to handleDeleteResult, which does nothing unless overridden.
 */
package com.seldato.chatlive.main;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.seldato.chatlive.base.viewmodel.DeleInterviewReqBean;

public class DeleteInterviewObserver implements Observer {
    @Override
    public void onChanged(@Nullable Object value) {
        handleDeleteResult((DeleInterviewReqBean) value);
    }

    public void handleDeleteResult(@Nullable DeleInterviewReqBean deleInterviewReqBean) {
    }
}
