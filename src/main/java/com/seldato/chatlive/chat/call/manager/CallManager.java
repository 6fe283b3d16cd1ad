/*
 * Process-wide registry for call sessions plus the local user's call role and page status.
 * Sessions are kept in insertion order, and the newest is treated as current. Incoming
 * verification messages are routed to the newest session whose count equals the message's peer
 * uid. Role (1 caller, 2 callee) and status (1 waiting, 2 connected, 3 ended) are plain ints that
 * the predicate methods compare against.
 */
package com.seldato.chatlive.chat.call.manager;

import android.text.TextUtils;

import com.seldato.chatlive.chat.call.store.CallPageStore;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.url.UrlUtils;

import java.util.ArrayList;

public class CallManager {
    /**
     * Starts at 0, which matches none of the predicates below until a status is set.
     */
    private int callPageStatus = 0;
    private int role = 0;//0：初始状态，1：主叫 2：被叫

    private ArrayList<CallPageStore> listeners = new ArrayList<>();

    private CallManager() {
    }

    public static CallManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The holder class defers creating the singleton until getInstance is first called, and
         * class initialization makes that creation happen once.
         */
        private static CallManager instance = new CallManager();
    }

    public void addSession(CallPageStore session) {
        listeners.add(session);
    }

    public void removeSession(CallPageStore session) {
        listeners.remove(session);
    }

    public CallPageStore getCurrentSession() {
        if (CollectionUtils.isEmpty(listeners)) {
            return null;
        }
        // The most recently added session is the current one. Removing it makes the previous one
        // current again.
        return listeners.get(listeners.size() - 1);
    }

    public void dispatchMessage(String content) {
        if (TextUtils.isEmpty(content)) return;

        if (CollectionUtils.isEmpty(listeners)) return;

        // Content is read as a URL query, e.g. "...?peer_uid=42&content=1234" yields uid "42" and
        // code "1234". If either parameter is empty, nothing is dispatched.
        String uidStr = UrlUtils.getQueryParam(content, "peer_uid");
        String codeStr = UrlUtils.getQueryParam(content, "content");
        if (TextUtils.isEmpty(uidStr) || TextUtils.isEmpty(codeStr)) return;

        int size = listeners.size();
        // A non-numeric peer_uid makes parseInt throw NumberFormatException, which propagates to
        // the caller.
        int peer_uid = Integer.parseInt(uidStr);
        int temp_position = size - 1;
        CallPageStore callPageStore;
        // Scans from newest to oldest and stops at the first match, so with duplicate sessions for
        // one uid only the latest receives the code.
        for (int i = temp_position; i >= 0; i--) {
            callPageStore = listeners.get(i);
            if (callPageStore == null) continue;
            if (callPageStore.getCount() == peer_uid) {
                callPageStore.setVerifyCode(peer_uid, codeStr);
                return;
            }
        }
    }

    public ArrayList<CallPageStore> getSessions() {
        // Returns the live list, so changes made by the caller affect the registry directly.
        return listeners;
    }

    public void setRoleAndStatus(int role, int status) {
        this.role = role;
        this.callPageStatus = status;
        IkLogger.debug("paidvoice", "setRoleAndStatus mRole=" + this.role);
        IkLogger.debug("paidvoice", "setRoleAndStatus status=" + status);
    }

    public int getRole() {
        return role;
    }

    public void setCallPageStatus(int status) {
        IkLogger.debug("paidvoice", "setCallPageStatus status=" + status);
        this.callPageStatus = status;
    }

    public int getCallPageStatus() {
        return callPageStatus;
    }

    public boolean isCaller() {
        return role == 1;
    }

    public boolean isCallee() {
        return role == 2;
    }

    public boolean isCallPageConnected() {
        return callPageStatus == 2;
    }

    public boolean isCallPageEnded() {
        return callPageStatus == 3;
    }

    /**
     * True only for a callee receiving 200. A caller getting 200 returns false.
     */
    public boolean isAcceptedResponse(int responseCode) {
        // Check if we are in the role of CALLEE and the response code is 200
        return (role == 2 && responseCode == 200);
    }

    public boolean isRejectedResponse(int responseCode) {
        // Check if we are in the role of CALLER and the response code is 500
        return (role == 1 && responseCode == 500);
    }

    public boolean isCallerWaiting() {

        // Check if we are the CALLER and the call page status is 1
        return (role == 1 && callPageStatus == 1);
    }
}
