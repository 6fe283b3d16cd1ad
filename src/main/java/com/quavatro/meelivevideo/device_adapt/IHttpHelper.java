/*
 * Fetches a URL over HTTPS with up to three attempts and hands the response body to a subclass.
 * Stub.request() installs the default TLS socket factory through trustAllHosts() and opens the
 * connection. It checks hostnames against VERIFY_HOST_NAME_ARRAY and the platform verifier. A 200
 * body goes first to the abstract parseResult() and then to the optional callback's onSuccess, and
 * every failed attempt reports onFailed. Before running its own body, each method that calls
 * PatchProxy asks whether a patch registered through changeQuickRedirect handles the call, and if
 * so it returns at once.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public interface IHttpHelper {


    void setEventCallback(IHttpEventCallback eventCallback);

    void request();

    void parseResult(String result);

    public static abstract class Stub implements IHttpHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Hostnames listed here are rejected by the verifier in request() even when the platform's
         * default verifier would accept them.
         */
        private static String[] VERIFY_HOST_NAME_ARRAY = new String[]{
        };

        private IHttpEventCallback mEventCallback;
        /**
         * Read on every attempt of request(); the no-argument constructor leaves it null, so a
         * subclass must set it first or new URL throws and each attempt is reported as
         * onFailed(-1, message).
         */
        protected String requestUrl;

        /**
         * Both constructors are package-private, so only classes in this package can subclass
         * Stub.
         */
        Stub() {

        }

        Stub(String url) {
            requestUrl = url;
        }

        // Installs a TLS socket factory backed by the platform's default trust managers.
        public static void trustAllHosts() {
            if (PatchProxy.proxy(new Object[0], null, Stub.changeQuickRedirect, true, 998, new Class[0], Void.class).isSupported) {
                return;
            }
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, trustManagers, new SecureRandom());
                // Sets the default for every HttpsURLConnection created afterwards in the process,
                // not just for this helper; a failure is only printed and leaves the previous
                // default in place.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // com.quavatro.meelivevideo.device_adapt.IHttpHelper
        public void setEventCallback(IHttpEventCallback eventCallback) {
            mEventCallback = eventCallback;
        }

        @Override // com.quavatro.meelivevideo.device_adapt.IHttpHelper
        public void request() {
            if (PatchProxy.proxy(new Object[0], this, Stub.changeQuickRedirect, false, 999, new Class[0], Void.class).isSupported) {
                return;
            }
            // With the post-decrement, the checks see 3, 2 and 1, so there are at most three
            // attempts; a non-200 code or an exception leaves responseCode unequal to 200 and
            // loops again, so the callback may get up to three onFailed calls before request()
            // returns.
            int retryCount = 3;
            int responseCode = 0;
            while (responseCode != 200 && retryCount-- > 0) {
                BufferedReader buff = null;
                HttpsURLConnection con = null;
                try {
                    URL url = new URL(requestUrl);
                    trustAllHosts();
                    // The cast requires an https URL; a plain http URL gives a connection that is
                    // not an HttpsURLConnection, and the ClassCastException is caught and reported
                    // as onFailed(-1, message).
                    con = (HttpsURLConnection) url.openConnection();
                    con.setConnectTimeout(5000);
                    con.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{hostname, session}, this, changeQuickRedirect, false, 997, new Class[]{String.class, SSLSession.class}, Boolean.class);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            } else if (TextUtils.isEmpty(hostname)) {
                                return false;
                            } else {
                                // Only hostnames that are absent from the list and also pass the
                                // platform's default verifier are accepted.
                                return !Arrays.asList(Stub.VERIFY_HOST_NAME_ARRAY).contains(hostname)
                                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        }
                    });
                    if (con.getResponseCode() == 200) {
                        // a 200 ends the retries even if reading the body fails
                        responseCode = 200;
                        buff = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        StringBuilder tmp = new StringBuilder();
                        // readLine drops line terminators, so a body of "a\nb" reaches parseResult
                        // and onSuccess as "ab".
                        while (true) {
                            String line = buff.readLine();
                            if (line == null) {
                                break;
                            }
                            tmp.append(line);
                        }
                        // parseResult runs before onSuccess, so the subclass has handled the body
                        // before the callback fires; an exception from either is reported as
                        // onFailed(-1) with responseCode already 200, which ends the loop.
                        parseResult(tmp.toString());
                        if (mEventCallback != null) {
                            mEventCallback.onSuccess(tmp.toString());
                        }
                    } else {
                        // Keeps the real code, such as 404, which goes to onFailed with a null
                        // message and leads to another attempt if any remain.
                        responseCode = con.getResponseCode();
                        if (mEventCallback != null) {
                            mEventCallback.onFailed(responseCode, null);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (mEventCallback != null) {
                        mEventCallback.onFailed(-1, e2.getMessage());
                    }
                } finally {
                    // Runs after every attempt, whether it succeeded, got a non-200 code or threw.
                    if (con != null) {
                        con.disconnect();
                    }
                    if (buff != null) {
                        try {
                            buff.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
