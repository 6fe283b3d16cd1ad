/*
 * Filters live-room items so each uid appears once, keeping the first item in list order. The set
 * of seen uids lives on the instance, so filtering spans successive calls on the same object.
 */
package com.seldato.chatlive.live.util;

import com.seldato.chatlive.chat.chatcontact.ui.LiveRoomReqBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;

//    按uid去掉重复主播
public class LiveRoomDeduplicator {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only the keys matter and the map is never cleared. For example, uids [5,7,5] give [5,7],
         * and a later call with [7,9] gives only [9].
         */
        HashMap<Integer,Integer> seenUids = new HashMap<>();
        //    如果主播已经存在，则不加入要返回的结果
        public ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo>
        dedupeByUid(ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> results) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 3355, new Class[]{ArrayList.class}, ArrayList.class);
                if (patchProxyResult.isSupported) {
                        return (ArrayList) patchProxyResult.result;
                }
                // Null or empty input yields a new empty list and leaves seenUids unchanged.
                if (results==null || results.size()==0) {
                        return new ArrayList<>();
                }

                ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> dedupedResults = new ArrayList<>();
                for (int resultsIndex = 0; resultsIndex < results.size(); resultsIndex++) {

                        // A uid already recorded, whether earlier in this list or in a previous
                        // call, is dropped; a new one is recorded before its item is kept.
                        if(!seenUids.containsKey(results.get(resultsIndex).uid)) {
                                //之前没存过这个主播的数据，需要保存，并且加入结果
                                seenUids.put(results.get(resultsIndex).uid,results.get(resultsIndex).uid);
                                dedupedResults.add(results.get(resultsIndex));
                        }
                }

                return dedupedResults;
        }
}
