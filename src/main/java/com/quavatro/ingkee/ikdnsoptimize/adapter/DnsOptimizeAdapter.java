/*
 * Builds an OkHttpClient whose host lookups can be steered to pinged, lower-latency addresses, and
 * feeds the ping outcomes into network quality reporting. NetEvaluator gets its context first,
 * then IkDnsOptimizer produces the client, and last a PingListener is installed on the shared
 * HttpDnsManager. Each ping result is added to NetEvaluator as an RTT sample and stored together
 * with the quality scores that follow from it. When a ping round finishes, the collected entries
 * are sent as one tracking event and the buffer is emptied.
 */
package com.quavatro.ingkee.ikdnsoptimize.adapter;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatro.iknetevaluator.NetEvaluator;
import com.quavatro.iknetevaluator.model.NetQualityReport;
import com.quavatro.iknetevaluator.model.PingRttReport;
import com.quavatro.ingkee.ikdnsoptimize.IkDnsOptimizer;
import com.quavatro.ingkee.ikdnsoptimize.adapter.track.TrackPingResult;
import com.quavatro.ingkee.ikdnsoptimize.core.ConfigUrlProvider;
import com.quavatro.ingkee.ikdnsoptimize.core.HttpDnsManager;
import com.quavatro.ingkee.ikdnsoptimize.core.PingListener;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class DnsOptimizeAdapter {

    /**
     * 建立优化过后的 OkHttpClient。
     *
     * @param application     application
     * @param clientBuilder   原始 ClientBuilder，仍可继续添加配置
     * @param configUrlProvider 获取配置文件的url链接
     *
     * @return 增加解析优化后的 OkHttpClient
     */
    public static OkHttpClient createOptimizedClient(@NonNull Application application,
                                                     @NonNull OkHttpClient.Builder clientBuilder,
                                                     @NonNull ConfigUrlProvider configUrlProvider) {
        //init 'NetEvaluator'
        NetEvaluator.getInstance().setContext(application);
        //create optimized client
        OkHttpClient optimizedClient = IkDnsOptimizer.create(application, clientBuilder, configUrlProvider);

        //add a ping listener
        HttpDnsManager.getInstance().setOnPingListener(new PingListener() {
            // Buffers one entry per pinged address until onPingFinished. It is a copy-on-write
            // list, so addAll in onPingFinished iterates a stable snapshot even if results are
            // added meanwhile.
            private List<TrackPingResult.Info> infos = new CopyOnWriteArrayList<>();

            @Override
            public void onPingResult(String hostname, String ip, int rtt) {
                TrackPingResult.Info info = new TrackPingResult.Info(hostname, ip, String.valueOf(rtt));
                //是否超时
                if (rtt == -1) {
                    NetEvaluator.getInstance().addReport(new PingRttReport(10000.0));
                }
                else {
                    NetEvaluator.getInstance().addReport(new PingRttReport(rtt));
                }
                //get net quality
                NetQualityReport report = NetEvaluator.getInstance().getNetQuality();
                info.netStatus = report.getQualityText();
                info.delayScore = String.valueOf(report.delayScore);
                info.stabilityScore = String.valueOf(report.stabilityScore);
                //get wait score
                info.waitScore = String.valueOf(NetEvaluator.getInstance().getScore());

                infos.add(info);
            }

            @Override
            public void onPingFinished() {
                //add 'TrackPingResult' to tracker
                TrackPingResult pingResult = new TrackPingResult();
                pingResult.infos.addAll(infos);
                Trackers.getInstance().sendTrackData(pingResult, "ping_result", "quality", false);

                // Clearing after the send makes the next round start with an empty buffer.
                infos.clear();
            }
        });

        return optimizedClient;
    }
}
