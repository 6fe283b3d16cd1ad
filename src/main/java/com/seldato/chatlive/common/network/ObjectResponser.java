/*
 * Turns a response body into one object of the class given at construction, using GsonUtils, and
 * exposes that object through getEntity.
 */
package com.seldato.chatlive.common.network;

import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class ObjectResponser<E> extends ChatBaseInkeResponser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String EMPTY = "";
    private Class<E> entityClass;
    protected E entity;

    public ObjectResponser(Class<E> clz) {
        this.entityClass = clz;
    }

    @Override
    public boolean parseData(String responseBody, JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseBody, jsonObject}, this, changeQuickRedirect, false, 11758, new Class[]{String.class, JSONObject.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Overwrites entity on every parse. parseData reports success only when this conversion
        // gives a non-null object, and a false result makes the base parse log the failure.
        this.entity = GsonUtils.fromJson(responseBody, this.entityClass);
        if (this.entity != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns whatever the latest parseData stored, and null before any parse.
     */
    public E getEntity() {
        return this.entity;
    }
}
