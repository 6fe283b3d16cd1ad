/*
 * Position-indexed access to call page entries and their link ids, with setters for a link's
 * status and a page's verify code.
 */
package com.seldato.chatlive.chat.call.store;

import com.seldato.chatlive.chat.call.info.CallPageInfo;

public interface CallPageStore {
    int getCount();

    CallPageInfo getPageInfo(int position);

    String getLinkId(int position);

    void setLinkStatus(String linkId, int status);

    void setVerifyCode(int position, String callVerify);
}
