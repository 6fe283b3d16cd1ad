/*
 * Two server environments, test and public. Each one supplies a built-in service-info JSON read
 * from an app asset, a backup update URL, and the key under which its cached config is stored.
 * Both use the shared readAsserts, which reads a whole asset file as UTF-8 text and returns an
 * empty string when reading fails.
 */
package com.seldato.chatlive.serviceinfo.business;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public enum InkeServerEnvironment implements ServerEnvConfig {
    TestEnv {
        @Override
        public String getBuiltInServiceInfoConfig() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12150, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Reads the bundled test-environment config; an empty result means the asset could not
            // be read.
            return readAsserts("test_host.json");
        }

        public String getBackupUpdateUrl() {
            return "http://testapi.service.example/api/v1/base/serviceinfo/info";
        }

        @Override
        public String getLocalCacheKey() {
            // Test and public use different keys, so their cached configs stay apart in the same
            // key-value store.
            return "chat-service-info-cache-test-env-s";
        }
    },

    PublicEnv {
        @Override
        public String getBuiltInServiceInfoConfig() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12178, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return readAsserts("public_host.json");
        }

        public String getBackupUpdateUrl() {
            return "http://api.service.example/api/v1/base/serviceinfo/info";
        }

        public String getLocalCacheKey() {
            return "chat-service-info-cache-public-env-s";
        }
    };


    public static ChangeQuickRedirect changeQuickRedirect;

    public static String readAsserts(String assertFileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{assertFileName}, null, changeQuickRedirect, true, 12146, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Try-with-resources closes the reader, and with it the asset stream, on both success and
        // failure.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(AppContext.getContext().getAssets().open(assertFileName), StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            char[] tempChars = new char[1024];
            int charRead = 0;
            // Each pass reads up to 1024 chars and appends only the count read, so a 2500-char
            // file can arrive as 1024 + 1024 + 452.
            while((charRead = reader.read(tempChars)) != -1) {
                builder.append(tempChars, 0, charRead);
            }
            String content = builder.toString();
            Checks.checkValid(!TextUtils.isEmpty(content));
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            Checks.checkValid(false);
            // Any failure, such as a missing asset or no context, ends here with an empty string
            // instead of an exception.
            return "";
        }
    }
}
