/*
 * Wraps the last message of a private chat, read from one JSON string that is parsed into two
 * record shapes, IMCharContentLastMsgFirst and IMCharContentLastMsgSecond. The constructor keeps
 * the First record unless its content is empty while the Second also parsed. Each getter and
 * setter then uses First when present, otherwise Second, and falls back to a fixed default when
 * neither exists; in that case the setters do nothing. getJson and getLastMsgJson serialize the
 * active record, so values set here show up in that JSON. The real-time distance lives only on
 * this wrapper.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

//私信消息体类
public class IMChatContentLastMsg implements ProguardKeep {
    /**
     * Set only through setRealTimeDistance and kept apart from the body's distance string, so
     * getDistance and the JSON output ignore it.
     */
    private double mRealTimeDistance = 0.0;

    public IMChatContentLastMsg(String json) {
        // The same JSON is parsed twice, once per record shape; either result may be null, and
        // both may be non-null.
        imCharContentLastMsgFirst = GsonUtils.fromJson(json, IMCharContentLastMsgFirst.class);
        imCharContentLastMsgSecond = GsonUtils.fromJson(json, IMCharContentLastMsgSecond.class);

        // Only when both parsed is a First record with null or empty content dropped so that
        // Second wins; if only First parsed, it is kept even with empty content.
        if (imCharContentLastMsgFirst != null && imCharContentLastMsgSecond != null) {
            if (TextUtils.isEmpty(imCharContentLastMsgFirst.content)) {
                imCharContentLastMsgFirst = null;
            }
        }
        // With neither record, the object is still built, and every getter returns its default.
        if (!isValued()) {
            IkLogger.error("IMChatContentLastMsg init error");
        }
    }

    public long getStatus() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.status;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.status;
        }
        return 0;
    }

    public int getType() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.type;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.type;

        }
        return 0;
    }

    /**
     * First has priority in every accessor, so a non-null First hides Second entirely.
     */
    IMCharContentLastMsgFirst imCharContentLastMsgFirst;
    IMCharContentLastMsgSecond imCharContentLastMsgSecond;

    public IMChatContent getIMChatContent() {
        // A patch may supply the content; otherwise the active record's content is used.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10139, new Class[0], IMChatContent.class);
        if (result.isSupported) {
            return (IMChatContent) result.result;
        }
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.getIMChatContent();
        }
        if (imCharContentLastMsgSecond != null) {
            // Returned as the Second record holds it, with no fallback here.
            return imCharContentLastMsgSecond.content;
        }
        // With no record, a new empty body is returned on each call, so anything written to it,
        // such as by setDistance, is lost.
        return new IMChatContent();
    }

    /**
     * First stores the sender flag as a boolean, Second as an int where only 1 means sender; with
     * neither, the answer is true.
     */
    public boolean isSender() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.isSender;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.isSender == 1;
        }
        return true;
    }

    public boolean isValued() {
        return imCharContentLastMsgFirst != null || imCharContentLastMsgSecond != null;
    }

    public double getDistance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10140, new Class[0], Double.class);
        if (result.isSupported) {
            return ((Number) result.result).doubleValue();
        }
        // Parses the body's distance string: "2.5" gives 2.5, while a null or non-numeric string
        // makes Double.valueOf throw, which yields 0.
        IMChatContent contentLastmsg = getIMChatContent();
        if (contentLastmsg != null) {
            try {
                return Double.valueOf(contentLastmsg.distance);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public void setRealTimeDistance(double realTimeDistance) {
        this.mRealTimeDistance = realTimeDistance;
    }

    public double getRealtimeDistance() {
        return mRealTimeDistance;
    }

    public void setDistance(double dis) {
        // A patch may take over the write.
        if (PatchProxy.proxy(new Object[]{new Double(dis)}, this, changeQuickRedirect, false, 10141, new Class[]{Double.class}, Void.class).isSupported) {
            return;
        }
        IMChatContent contentLastmsg = getIMChatContent();
        if (contentLastmsg != null) {
            // Stored back as text, so setDistance(3.0) writes "3.0", which getDistance parses to
            // 3.0.
            contentLastmsg.distance = String.valueOf(dis);
        }
    }

    /**
     * Only the value 1 counts as read, so 0 or 2 gives false; with no record the answer is true.
     */
    public boolean isTargetHasRead() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.targetHasRead == 1;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.targetHasRead == 1;
        }
        return true;
    }

    /**
     * Writes only the active record; with neither record nothing changes, yet isTargetHasRead
     * still returns true.
     */
    public void setTargetHasRead(int targetHasRead) {
        if (imCharContentLastMsgFirst != null) {
            imCharContentLastMsgFirst.targetHasRead = targetHasRead;
        } else if (imCharContentLastMsgSecond != null) {
            imCharContentLastMsgSecond.targetHasRead = targetHasRead;
        }
    }

    /**
     * Same rule as isTargetHasRead, but First names the field hasRead and Second names it
     * has_read.
     */
    public boolean isHasRead() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.hasRead == 1;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.has_read == 1;
        }
        return true;
    }

    public void setHasRead(int haveRead) {
        if (imCharContentLastMsgFirst != null) {
            imCharContentLastMsgFirst.hasRead = haveRead;
        } else if (imCharContentLastMsgSecond != null) {
            imCharContentLastMsgSecond.has_read = haveRead;
        }
    }

    /**
     * Writes gift_number of the active record, which getHasNumber reads back, or 0 with no record.
     */
    public void setHasNumber(int gift_number) {
        if (imCharContentLastMsgFirst != null) {
            imCharContentLastMsgFirst.gift_number = gift_number;
        } else if (imCharContentLastMsgSecond != null) {
            imCharContentLastMsgSecond.gift_number = gift_number;
        }
    }

    public int getHasNumber() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.gift_number;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.gift_number;
        }
        return 0;
    }

    public boolean getHasAsk() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.has_ask;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.has_ask;
        }
        return false;
    }

    /**
     * Serializes whichever record is active, including values changed by the setters, and returns
     * an empty string when neither exists.
     */
    public String getJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10142, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (imCharContentLastMsgFirst != null) {
            return GsonUtils.toJson(imCharContentLastMsgFirst);
        }
        if (imCharContentLastMsgSecond != null) {
            return GsonUtils.toJson(imCharContentLastMsgSecond);
        }
        return "";
    }

    /**
     * A hasIncome of 1 means true; with no record the answer is true, and setIncome then changes
     * nothing.
     */
    public boolean isHasMoney() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.hasIncome == 1;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.hasIncome == 1;
        }
        return true;
    }

    public void setIncome(int income) {
        if (imCharContentLastMsgFirst != null) {
            imCharContentLastMsgFirst.hasIncome = income;
        } else if (imCharContentLastMsgSecond != null) {
            imCharContentLastMsgSecond.hasIncome = income;
        }
    }

    /**
     * Produces the same output as getJson, through its own patch hook.
     */
    public String getLastMsgJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10143, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (imCharContentLastMsgFirst != null) {
            return GsonUtils.toJson(imCharContentLastMsgFirst);
        }
        if (imCharContentLastMsgSecond != null) {
            return GsonUtils.toJson(imCharContentLastMsgSecond);
        }
        return "";
    }

    /**
     * Returns updateTime of the active record, or 0 when there is none; setLastMsgTime writes the
     * same field.
     */
    public long getLastMsgTime() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.updateTime;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.updateTime;
        }
        return 0;
    }

    public void setLastMsgTime(long time) {
        if (imCharContentLastMsgFirst != null) {
            imCharContentLastMsgFirst.updateTime = time;
        } else if (imCharContentLastMsgSecond != null) {
            imCharContentLastMsgSecond.updateTime = time;
        }
    }

    /**
     * A has_fate of 1 means true; like the read flags, it defaults to true with no record.
     */
    public boolean isHasFate() {
        if (imCharContentLastMsgFirst != null) {
            return imCharContentLastMsgFirst.has_fate == 1;
        }
        if (imCharContentLastMsgSecond != null) {
            return imCharContentLastMsgSecond.has_fate == 1;
        }
        return true;
    }

    /**
     * Patch hook consulted by the proxied methods above.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
