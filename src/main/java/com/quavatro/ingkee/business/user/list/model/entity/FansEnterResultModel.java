package com.quavatro.ingkee.business.user.list.model.entity;

import com.google.gson.JsonObject;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class FansEnterResultModel extends BaseModel {

    public Rights rights;

    public static class Rights extends BaseModel {
        public JsonObject fans_manager_entry;

        /**
         * Returns null when there is no entry object or it has no url; otherwise reads its url member as a string.
         */
        public String getFansEnterUrl() {
            if (fans_manager_entry == null)
                return null;
            else if (!fans_manager_entry.has("url") || fans_manager_entry.get("url").isJsonNull())
                return null;
            else
                return fans_manager_entry.get("url").getAsString();
        }
    }
}
