/*
 * Measures the round-trip time to an address by running the system ping command once and timing
 * the process; any failure yields -1.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class Pinger {

    /**
     * 执行 ping，返回 rtt。
     *
     * @param ip ip
     * @return 往返时间 (ping) 的估计值（单位毫秒），如果该操作已超时，则返回 -1。
     */
    public static int ping(String ip) {
        if (!isPingTarget(ip)) {
            return -1;
        }
        try {
            // Sends one packet with one byte of payload and waits one second for a reply, so an
            // unreachable address costs about a second.
            String ping = "ping -c1 -s1 -W1 " + ip;
            return runPingCommand(ping);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    private static int runPingCommand(String pingCmd) throws Exception {
        Runtime runtime = Runtime.getRuntime();
        // The RTT is the wall-clock time around the whole process, including process startup, not
        // the time that ping prints.
        long start = System.currentTimeMillis();
        Process pingProcess = runtime.exec(pingCmd.trim());
        pingProcess.waitFor();
        long end = System.currentTimeMillis();

        InputStream stream = pingProcess.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        StringBuilder res = new StringBuilder();
        String resLine;
        while ((resLine = reader.readLine()) != null) {
            res.append(resLine);
        }

        reader.close();

        return isPingSuccess(res.toString().toLowerCase(Locale.ROOT).trim()) ? (int) (end - start) : -1;
    }

    /**
     * 根据 ping 的命令行输出判断 ping 是否成功。
     *
     * @param line ping 命令行输出
     * @return true 成功；false 失败。
     */
    private static boolean isPingSuccess(String line) {
        // Success requires a reply line containing "bytes from " somewhere after the first
        // character of the output.
        return !TextUtils.isEmpty(line) && line.indexOf("bytes from ") > 0;
    }

    private static boolean isPingTarget(String ip) {
        // Rejects empty input, a leading dash and any whitespace or control character, so the
        // address reaches exec as one argument that ping cannot read as an option.
        if (TextUtils.isEmpty(ip) || ip.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < ip.length(); i++) {
            if (Character.isWhitespace(ip.charAt(i)) || Character.isISOControl(ip.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
