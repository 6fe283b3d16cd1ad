/*
 * Serializable holder of one core's maximum, minimum and current frequency, rendered by toString
 * as a JSON object with those three keys.
 */
package com.quavatro.ingkee.monitor.model.cpu;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuCore implements Serializable {
    public int maxFreq;//最大频率
    public int minFreq;//最小频率
    public int curFreq;//当前频率

    /**
     * On JSONException the trace is printed and whatever keys were added are still returned.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("maxFreq", maxFreq);
            obj.put("minFreq", minFreq);
            obj.put("curFreq", curFreq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
