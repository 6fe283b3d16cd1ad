/*
 * HTTP probe result that adds payload size and wait time to the base rtt. QualityCalculator picks
 * score thresholds from sizeInKB together with rtt, scores waitTime alone in calculateScore, and
 * casts on the "http" type set here.
 */
package com.quavatro.iknetevaluator.model;

import com.quavatro.iknetevaluator.util.NetUtil;

public class HttpRttReport extends RttReport {
  /**
   * in KB
   */
  public double sizeInKB;
  /**
   * in ms
   */
  public double waitTime;
  public int statusCode;
  public String url = "";

  public HttpRttReport(double rtt, double sizeInKB, double waitTime) {
    super(rtt);
    this.sizeInKB = sizeInKB;
    this.waitTime = waitTime;
    this.type = "http";
  }

  @Override
  public String toString() {
    return "HttpRttReport{"
        + "sizeInKB=" + NetUtil.formatRtt(sizeInKB)
        + ", waitTime=" + NetUtil.formatRtt(waitTime)
        + ", statusCode=" + statusCode
        + ", url='" + url + '\'' + ", rtt=" + NetUtil.formatRtt(rtt) + ", time=" + timestamp
        + '}';
  }
}
