/*
 * Wraps a single common-words item in a publicly assignable field.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;

public class CommonWordsHolder {
    public GetCommonWordsReqBean.CommonWordsItemInfo commonWordsItem;
}
