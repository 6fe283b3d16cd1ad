/*
 * Generic envelope for a batch of live messages. It holds the routing values dest, liveid and
 * userid, an optional event tag in b, and the typed messages in ms.
 */
package com.seldato.chatlive.common.conn.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 数据类
 */
public class LiveMessageEntity<T> implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EvBean b;
    public int dest;
    public String liveid;
    public List<T> ms;
    public int userid;

    public static class EvBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String ev;
    }
}
