/*
 * Feeds the DNS manager a config whose one host has only malformed addresses. Each address is
 * reported through the ping listener with -1, then the run reports that it has finished. No
 * optimised address is kept for that host.
 */
package com.quavatro.ingkee.ikdnsoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quavatro.ingkee.ikdnsoptimize.core.DnsConfigInfo;
import com.quavatro.ingkee.ikdnsoptimize.core.DnsNameIpsInfo;
import com.quavatro.ingkee.ikdnsoptimize.core.HttpDnsManager;
import com.quavatro.ingkee.ikdnsoptimize.core.PingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsChoiceTest {

    @Test
    public void anIpWithoutAnAnswerIsNeverChosen() {
        final List<String> pings = new ArrayList<>();
        // The manager is a process-wide instance, so the listener set here is cleared at the end
        // of the test.
        HttpDnsManager manager = HttpDnsManager.getInstance();
        manager.setOnPingListener(new PingListener() {
            @Override
            public void onPingResult(String hostname, String ip, int rtt) {
                pings.add(hostname + " " + ip + " " + rtt);
            }

            @Override
            public void onPingFinished() {
                pings.add("finished");
            }
        });
        DnsNameIpsInfo host = new DnsNameIpsInfo();
        host.hostname = "api.test";
        // Neither is a ping target: an option-like address and one with a space.
        host.ip = new ArrayList<>(Arrays.asList("-f", "10.0.0.1 -c9"));
        DnsConfigInfo config = new DnsConfigInfo();
        config.httpdns_hostnames = new ArrayList<>(Arrays.asList(host));

        manager.applyConfig(config);

        // Each address yields one "host ip rtt" entry with rtt -1, in list order, followed by a
        // single "finished".
        assertEquals(Arrays.asList("api.test -f -1", "api.test 10.0.0.1 -c9 -1", "finished"), pings);
        assertFalse(manager.getOptimizedIps().containsKey("api.test"));
        manager.setOnPingListener(null);
    }
}
