/*
 * Output of QualityCalculator.calculateNetQuality. The evaluation fields use QualityText codes and
 * start at 3, which reads as unknown. The scores stay -1 until enough recent reports exist to
 * compute them, and netQuality is derived from both evaluations.
 */
package com.quavatro.iknetevaluator.model;

import com.quavatro.iknetevaluator.quality.QualityText;

public class NetQualityReport {
  public int netQuality;
  public int stabilityEvaluation = 3;
  public int delayEvaluation = 3;
  public int stabilityScore = -1;
  public int delayScore = -1;

  public NetQualityReport(int netQuality) {
    this.netQuality = netQuality;
  }

  public String getQualityText() {
    return QualityText.toQualityString(netQuality);
  }

  @Override
  public String toString() {
    return "NetQualityReport{"
        + "netQuality=" + QualityText.toQualityString(netQuality)
        + ", stabilityEvaluation=" + QualityText.toQualityString(stabilityEvaluation)
        + ", delayEvaluation=" + QualityText.toQualityString(delayEvaluation)
        + '}';
  }
}
