/*
 * Request parameters holding a single ids string, plus a helper that turns a list of
 * IMChatCommonEntity into a comma-separated string of uids. The helper only returns the string and
 * does not assign ids, so callers must store the result themselves.
 */
package com.seldato.chatlive.chat.chatcontact.domain.netparam;

import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@UrlBuilder.BuilderConfig(
        url = "CHATRIGHT_USERS_FOLLOW_REMOVE",
        builderClass = ChatURLBuilder.class
)
public class NearLocMgetParam extends ParamEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
    public String ids;

        public NearLocMgetParam() {
        }

        /**
         * Walks the list in order and keeps only uids above zero, each followed by a comma, so
         * uids [5, 0, 9] give "5,9," with a trailing comma; an empty list gives an empty string,
         * and a null list or null element throws.
         */
        public String listToStringParam(List<IMChatCommonEntity> list) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9609, new Class[]{List.class}, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (IMChatCommonEntity user : list) {
                    if (user.getUid() > 0) {
                        stringBuilder.append(user.getUid()).append(",");
                    }
                }
                return stringBuilder.toString();
            }
        }
        }
