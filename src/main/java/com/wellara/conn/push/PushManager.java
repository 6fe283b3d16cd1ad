/*
 * Handles push traffic on a connection. Entries of a PUSH packet that need no acknowledgement go
 * straight to PushBus. Entries marked needack are held in pendingAcks by taskid and answered with
 * a PUSH_ACK packet listing their ids. A later PUSH_ACK_RESPONSE releases the held entries it
 * names to PushBus. setConnection must be called before an ack-flagged push or an ack response
 * arrives, since connection supplies the user, builds the reply and sends it. onConnectStart
 * empties pendingAcks, and the optional listener hears of each arrival, ack send result and ack
 * response.
 */
package com.wellara.conn.push;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.constants.FlagTypes;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.ConnLog;

/**
 * 推送消息的管理类
 */
public class PushManager implements ConnectionListener {
    private static PushManager INSTANCE = new PushManager();
    // 推送需要确认的消息缓存<TaskId,Data>
    private Map<String, JSONObject> pendingAcks = new ConcurrentHashMap<>();

    // 推送状态监听器
    private volatile PushAckListener pushAckListener;
    private BaseConnection connection;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private PushManager() {
    }

    public PushManager setConnection(BaseConnection connection) {
        this.connection = connection;
        return this;
    }

    /**
     * Optional; every callback site checks for null before calling it.
     */
    public void setOnPushAckStatusChangedListener(PushAckListener l) {
        pushAckListener = l;
    }

    @Override
    public void onPacket(Message2 message) {
        // 分发推送消息
        if (Actions.PUSH.equals(message.cmd)) {
            ConnLog.verbose("Push", "收到推送消息~");

            // 不需要确认，直接分发
            if (!FlagTypes.ACK.equals(message.flag)) {
                // In a packet not flagged ACK every entry is dispatched, even one carrying
                // needack, and nothing is held or answered.
                ConnUtils.forEachJson(message.jsonBody, PushManager::dispatchAck);
                return;
            }

            //过滤出需要确认的消息
            List<String> ackList = new ArrayList<>();
            // collectAck dispatches entries without needack at once and fills ackList and
            // pendingAcks from the rest; an entry with needack but an empty taskid is neither
            // dispatched nor held.
            ConnUtils.forEachJson(message.jsonBody, json -> collectAck(ackList, json));

            // When no entry needed an ack, no PUSH_ACK packet is built or sent.
            if (!ackList.isEmpty()) {
                ConnLog.verbose("Push", "needAckList = " + ackList.toString());

                // 通知需要确认的推送已到达
                if (null != this.pushAckListener) {
                    // connection must already be set here, because getUser is read both here and
                    // in the send callbacks.
                    this.pushAckListener.onPushArrive(connection.getUser().value, ackList);
                }

                //构建push ack包并回复
                String content = buildAckBody(ackList);
                Message2 packet = connection.newPacket(Actions.PUSH_ACK);
                packet.flag = FlagTypes.ACK;
                packet.seq = message.seq;
                packet.body = ConnUtils.encode(content);
                connection.send(packet, new BaseConnection.ConnectCallback() {
                    @Override
                    public void onFailure(int code, @Nullable Throwable cause) {
                        ConnLog.error("Push", "推送ACK消息发送失败，code: " + code, cause);
                        // The held entries are dropped, so a later ack response naming these ids
                        // dispatches nothing for them; result 1 reports the failure.
                        for (String taskId : ackList) {
                            pendingAcks.remove(taskId);
                        }

                        if (pushAckListener != null) {
                            pushAckListener.onSendSynResult(connection.getUser().value, ackList, 1, cause);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        ConnLog.info("Push", "推送ACK消息发送完成");
                        // After a successful send the entries stay in pendingAcks until the ack
                        // response names them; result 0 reports success.
                        if (pushAckListener != null) {
                            pushAckListener.onSendSynResult(connection.getUser().value, ackList, 0, null);
                        }
                    }
                });
            }
        } else if (Actions.PUSH_ACK_RESPONSE.equals(message.cmd)) {
            //收到对推送结果的ACK响应
            // 分发已确认的推送消息，并触发 onRevAckResult 回调
            List<String> taskList = new ArrayList<>();
            // Every non-empty taskid in the response is collected and reported to the listener,
            // whether or not it was held here.
            ConnUtils.forEachJson(message.jsonBody, json -> onAckReceived(taskList, json));
            ConnLog.verbose("Push", "收到推送ACK响应，taskList = " + taskList.toString());
            if (null != this.pushAckListener) {
                this.pushAckListener.onRevAckResult(connection.getUser().value, taskList);
            }
        }
    }

    private static void dispatchAck(JSONObject o) {
        PushBus.getInstance().notifyPush(o);
    }

    private void collectAck(List<String> acks, JSONObject json) {
        // A missing needack falls back to false, so that entry is treated as needing no ack.
        if (!json.optBoolean("needack", false)) {
            dispatchAck(json);
            return;
        }

        String taskId = json.optString("taskid");
        if (!TextUtils.isEmpty(taskId)) {
            acks.add(taskId);
            // A duplicate taskid replaces the held entry with the later one, while ackList lists
            // the id twice.
            pendingAcks.put(taskId, json);
        }
    }

    private void onAckReceived(List<String> list, JSONObject json) {
        String taskId = json.optString("taskid");
        if (!TextUtils.isEmpty(taskId)) {
            list.add(taskId);
            // An id that was never held, or was already released or dropped, is reported but not
            // dispatched.
            if (pendingAcks.containsKey(taskId)) {
                JSONObject pendingJson = pendingAcks.remove(taskId);
                dispatchAck(pendingJson);
            }
        }
    }

    /**
     * Builds one {"taskid": id} object per id, in order, and lets the connection pack the array
     * into the body string; ids a and b give [{"taskid":"a"},{"taskid":"b"}] before packing.
     */
    private String buildAckBody(Iterable<String> taskList) {
        JSONArray array = new JSONArray();
        for (String s : taskList) {
            try {
                JSONObject item = new JSONObject();
                item.put("taskid", s);
                array.put(item);
            } catch (JSONException e) {
                //impossible
                throw new RuntimeException("impossible", e);
            }
        }
        return connection.packBusArray(array);
    }

    @Override
    public void onConnectStart() {
        // Each new connection attempt discards held entries, so an ack response for them that
        // arrives later dispatches nothing.
        pendingAcks.clear();
    }

    /**
     * 推送状态的监听。业务自行处理
     */
    public interface PushAckListener {

        /**
         * 推送消息到达
         */
        void onPushArrive(long uid, List<String> taskList);

        /**
         * 推送消息发送ACK
         *
         * @param uid      用户id
         * @param taskList 任务id
         * @param result   发送结果 0表示成功，1表示失败
         */
        void onSendSynResult(long uid, List<String> taskList, int result, Throwable cause);

        /**
         * 推送消息接收ACK
         *
         * @param uid      用户id
         * @param taskList 任务id
         */
        void onRevAckResult(long uid, List<String> taskList);
    }
}
