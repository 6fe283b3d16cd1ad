/*
 * Base measurement stamped with wall-clock milliseconds at construction; a quality of 3 means it
 * is not yet rated.
 */
package com.quavatro.iknetevaluator.model;

public class RttReport {
  /**
   * in ms.
   */
  public double rtt;
  public String type = "unknown";
  public long timestamp;
  public int quality = 3;

  protected RttReport(double rtt) {
    this.rtt = rtt;
    this.timestamp = System.currentTimeMillis();
  }
}
