/*
 * TCP measurement; its "tcp" type gives it a 1.75 rate factor and a 1000 ms good-quality limit in
 * QualityCalculator.
 */
package com.quavatro.iknetevaluator.model;

import com.quavatro.iknetevaluator.util.NetUtil;

public class TcpRttReport extends RttReport {
  public TcpRttReport(double rtt) {
    super(rtt);
    this.type = "tcp";
  }

  @Override
  public String toString() {
    return "TcpRttReport{"
        + "rtt=" + NetUtil.formatRtt(rtt)
        + ", time=" + timestamp
        + '}';
  }
}
