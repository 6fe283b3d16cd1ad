/*
 * Describes the parameters of the request that registers this device for push, bound by annotation
 * to the PUSH_REGISTER URL config built by ChatURLBuilder. It also supplies the device's ROM
 * details as JSON text for the rom parameter.
 */
package com.seldato.chatlive.push;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.util.ArrayList;
import java.util.List;

public class RegisterManager {
    @UrlBuilder.BuilderConfig(name = "PUSH_REGISTER", builderClass = ChatURLBuilder.class)
    private static class RegisterPushParams extends ParamEntity {
        /**
         * All field values are computed when a RegisterPushParams is constructed, so id requires a
         * login entity with data at that moment, and rom triggers BuildProps' property lookup on
         * its first use.
         */
        final int platform = 2;
        final String app = "chatright";
        final int version = 50405;
        final String model = Build.BOARD;
        final String id = LoginManager.getInstance().getLoginEntity().getData().getUid() + "";
        final String device_id = DeviceUtils.getAndroidID();
        final String rom = getRomJson();
        final int notify_enable = 1;
        /**
         * Starts empty with room for two entries, each pairing a push_type with its token.
         */
        List<Meta> meta = new ArrayList<>(2);
    }

    private static String getRomJson() {
        return GsonUtils.toJson(BuildProps.getRomInfo());
    }

    private static class Meta implements ProguardKeep {
        int push_type;
        String token;

        Meta(int type, String token) {
            this.push_type = type;
            this.token = token;
        }
    }
}
