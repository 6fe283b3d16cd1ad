/*
 * Holds a list of integer relation types, read from a JSON object when the object is constructed.
 * If the object is null, or its types array is missing or empty, types stays null rather than
 * becoming an empty list.
 */
package com.seldato.chatlive.chat.call.net.socket;

import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRelation implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<Integer> types;

    public ChatRelation(JSONObject json) {
        parseJson(json);
    }

    private void parseJson(JSONObject json) {
        // A loaded patch can take over parsing entirely, which leaves types untouched.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 9377,
                new Class[]{JSONObject.class}, Void.class).isSupported) {
            return;
        }

        if (json == null) {
            return;
        }

        JSONArray jsonArray = json.optJSONArray("types");
        if (jsonArray != null && jsonArray.length() > 0) {
            // The array is turned back into text and parsed by GsonUtils, so each element is read
            // as an Integer.
            types = (ArrayList) GsonUtils.fromJsonList(jsonArray.toString(), Integer.class);
        }

    }
}
