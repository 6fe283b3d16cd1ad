/*
 * Holds the selected DNS strategy and, for strategy 2, hooks a per-call network listener that
 * drops an optimized address after a call through it times out. setStrategy ignores unknown or
 * unchanged values, unregisters the old strategy's listener factory, then registers the new one
 * with QualityEventListener. The per-call listener records the address of the acquired connection
 * or of the failed connect attempt. On a callFailed with SocketTimeoutException, it asks
 * HttpDnsManager whether that address is the host's optimized one, removes it if so, and marks
 * pooled connections to that address so they take no new streams.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.util.Log;

import androidx.annotation.Nullable;

import com.quavatro.ingkee.network.quality.QualityEventListener;
import com.quavatro.ingkee.network.quality.listener.NetworkQualityListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.Deque;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.connection.RealConnection;

public class DnsStrategyHelper {

    private static final DnsStrategyHelper instance = new DnsStrategyHelper();
    /**
     * Starts at 0, which is neither valid strategy, so the first valid setStrategy always
     * registers, and the unregister step it runs first does nothing.
     */
    private volatile int strategy;

    private NetworkQualityListener.NetworkQualityListenerFactory connectionListenerFactory;

    private DnsStrategyHelper() {

    }

    public static DnsStrategyHelper getInstance() {
        return instance;
    }

    public void setStrategy(int strategy) {
        if (!isValidStrategy(strategy)) {
            Log.e("DnsStrategyHelper", "no such strategy, your strategy: " + strategy);
            return;
        }

        // Re-selecting the active strategy returns early, so strategy 2 does not add a second
        // factory.
        if (this.strategy == strategy) {
            return;
        }

        // The old strategy is unregistered before the field changes, so the factory removed is the
        // one that was added.
        unregisterStrategy(this.strategy);

        this.strategy = strategy;

        registerStrategy(this.strategy);
    }

    private void unregisterStrategy(int oldStrategy) {
        if (oldStrategy == 2) {
            QualityEventListener.removeListener(connectionListenerFactory);
            connectionListenerFactory = null;
        }
    }

    // strategy 2: drop an optimized ip after a call to it timed out
    private void registerStrategy(int strategy) {
        if (strategy == 2) {
            connectionListenerFactory = new NetworkQualityListener.NetworkQualityListenerFactory() {
                @Override
                public NetworkQualityListener create(Call call) {
                    return new NetworkQualityListener() {
                        // The last address this call used, filled by connectionAcquired or
                        // connectFailed and read in callFailed. If neither ran it stays null, and
                        // isOptimizedIp then returns false.
                        private String ip;

                        @Override
                        public void connectionAcquired(Call call, Connection connection) {
                            // Each callback rechecks the live strategy and the refresh flag,
                            // because a listener created earlier may outlive a strategy change.
                            if (!DnsConfigHelper.getInstance().getRefreshEnabled() ||
                                DnsStrategyHelper.this.strategy != 2) {
                                return;
                            }
                            ip = ipOf(connection);
                        }

                        @Override
                        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException e) {
                            if (!DnsConfigHelper.getInstance().getRefreshEnabled() ||
                                    DnsStrategyHelper.this.strategy != 2) {
                                return;
                            }

                            // A failed connect overwrites the address, so callFailed judges the
                            // most recently tried address.
                            ip = ipOf(inetSocketAddress);
                        }

                        @Override
                        public void callFailed(Call call, IOException e) {
                            if (!DnsConfigHelper.getInstance().getRefreshEnabled() ||
                                    DnsStrategyHelper.this.strategy != 2) {
                                return;
                            }

                            // Only timeouts count; other IO errors, such as a refused connection,
                            // leave the optimized address in place.
                            if (!(e instanceof SocketTimeoutException)) {
                                return;
                            }

                            String hostname = hostOf(call);
                            // An address is removed only while it is still the host's stored
                            // optimized address. If a newer ping round has already replaced it,
                            // nothing is removed or evicted.
                            if (HttpDnsManager.getInstance().isOptimizedIp(hostname, ip)) {
                                HttpDnsManager.getInstance().removeOptimizedIp(hostname, ip);
                                evictConnections(ip);
                            }
                        }

                        private void evictConnections(String ip) {
                            // Uses the client registered with DnsConfigHelper, so eviction only
                            // touches that client's connection pool.
                            final OkHttpClient httpClient = DnsConfigHelper.getInstance().getHttpClient();

                            if (httpClient == null) {
                                return;
                            }

                            final ConnectionPool connectionPool = httpClient.connectionPool();
                            if (connectionPool == null) {
                                return;
                            }

                            try {
                                // Obtain a reference to the private field containing the collection
                                final Field connectionsField = connectionPool.getClass().getDeclaredField("connections");
                                connectionsField.setAccessible(true); // Make private field accessible
                                // Fetch the collection, loop over it and evict the desired connection
                                for (RealConnection connection : (Deque<RealConnection>) connectionsField.get(connectionPool)) {
                                    if (connection == null) {
                                        continue;
                                    }

                                    String connIp = ipOf(connection);
                                    if (connIp == null || !connIp.equals(ip)) {
                                        continue;
                                    }

                                    // Marks the connection so it takes no new streams, which stops
                                    // it from being reused for later calls.
                                    connection.noNewStreams = true; // Evict the connection
                                }

                            } catch (Throwable throwable) {
                                // If there is something wrong with reflection: evict all connections
                                connectionPool.evictAll();
                                throwable.printStackTrace();
                            }
                        }

                        @Nullable
                        private String hostOf(Call call) {
                            // Returns null when any part of the request chain is missing, and
                            // isOptimizedIp treats a null host as not optimized.
                            return (call != null && call.request() != null &&
                                    call.request().url() != null) ? call.request().url().host() : null;
                        }

                        @Nullable
                        private String ipOf(Connection connection) {
                            // Uses the route's socket address, which is the address actually
                            // dialed, rather than the hostname.
                            return connection.route() != null ? ipOf(connection.route().socketAddress()) : null;
                        }

                        @Nullable
                        private String ipOf(InetSocketAddress ipAddress) {
                            // The textual host address is what gets compared with the strings
                            // stored in HttpDnsManager's map.
                            return ipAddress != null && ipAddress.getAddress() != null ?
                                    ipAddress.getAddress().getHostAddress() : null;
                        }
                    };
                }
            };

            // Added only for strategy 2; strategy 1 registers nothing here.
            QualityEventListener.addListener(connectionListenerFactory);
        }
    }

    // supported strategies are 1 and 2
    private boolean isValidStrategy(int strategy) {
        return strategy == 1 || strategy == 2;
    }

}
