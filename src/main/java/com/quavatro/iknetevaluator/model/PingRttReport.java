/*
 * Ping measurement; its "ping" type gives it a 0.64 rate factor and a 200 ms good-quality limit in
 * QualityCalculator.
 */
package com.quavatro.iknetevaluator.model;

import com.quavatro.iknetevaluator.util.NetUtil;

public class PingRttReport extends RttReport {
  public PingRttReport(double rtt) {
    super(rtt);
    this.type = "ping";
  }

  @Override
  public String toString() {
    return "PingRttReport{"
        + "rtt=" + NetUtil.formatRtt(rtt)
        + ", time=" + timestamp
        + '}';
  }
}
