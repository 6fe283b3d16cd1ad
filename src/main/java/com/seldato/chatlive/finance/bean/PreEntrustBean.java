/*
 * Carries the parameters returned for a pre-entrust request (appid, mch_id, nonce_str, sign and
 * pre_entrustweb_id) in a static nested class, and renders them as one key:value string through
 * toString.
 */
package com.seldato.chatlive.finance.bean;

import androidx.annotation.NonNull;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PreEntrustBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PerEntrustData data;

    public static class PerEntrustData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String appid;
        public String mch_id;
        public String nonce_str;
        public String sign;
        public String pre_entrustweb_id;

        @NonNull
        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4063, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Joins the five fields in declaration order inside braces; a null field becomes the
            // text null, so with only appid set to a the result is
            // {appid:a,mch_id:null,nonce_str:null,sign:null,pre_entrustweb_id:null} and never null
            // itself.
            return "{" +
                    "appid:" + appid +
                    ",mch_id:" + mch_id +
                    ",nonce_str:" + nonce_str +
                    ",sign:" + sign +
                    ",pre_entrustweb_id:" + pre_entrustweb_id +
                    '}';
        }
    }
}
