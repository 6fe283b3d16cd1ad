/*
 * Update-check response. It holds a nested Upgrade with title, descriptions, version, download
 * URL, md5 and an int mode, and the class defines named int constants 1 to 4. Gson fills each
 * field from the JSON key given in its SerializedName annotation.
 */
package com.quavatro.ingkee.business.main.update.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;

public class UpdateModel extends BaseModel {

    /**
     * Four named mode values, 1 to 4.
     */
    public static final int FORCE_UPDATE = 1;

    public static final int UN_FORCE_UPDATE = 2;

    public static final int UN_UPDATE_DIALOG = 3;

    public static final int QUIET_UPDATE_AND_INSTALL = 4;

    @SerializedName("upgrade")
    public Upgrade upgrade;

    public static class Upgrade implements Serializable {

        @SerializedName("confirmdesc")
        public String confirmdesc;

        @SerializedName("updatetitle")
        public String updatetitle;

        /**
         * Plain int read from the "mode" key; nothing here limits it to the values 1 to 4 defined
         * above.
         */
        @SerializedName("mode")
        public int mode;

        @SerializedName("desc")
        public String desc;

        /**
         * 取消时文案
         */
        @SerializedName("cancledesc")
        public String cancledesc;

        @SerializedName("version")
        public String version;

        @SerializedName("url")
        public String url;

        @SerializedName("md5")
        public String md5;

        /**
         * Lists all eight fields, null strings appearing as "null"; the field order differs from
         * the declaration order.
         */
        @Override
        public String toString() {
            return "Upgrade{"
                    + "url='" + url + '\''
                    + ", version='" + version + '\''
                    + ", desc='" + desc + '\''
                    + ", mode=" + mode
                    + ", md5='" + md5 + '\''
                    + ", cancledesc='" + cancledesc + '\''
                    + ", confirmdesc='" + confirmdesc + '\''
                    + ", updatetitle='" + updatetitle + '\''
                    + '}';
        }
    }
}
