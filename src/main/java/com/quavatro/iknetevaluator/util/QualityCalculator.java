/*
 * Turns stored round-trip reports into scores from 0 to 100 and into quality codes. Per-protocol
 * scorers map one report's rtt to a score through piecewise-linear bands. calculateNetQuality
 * walks the reports from newest to oldest, averaging scores from the last 5 s weighted by age and
 * protocol, and counting quality flips over the last 15 s for stability. calculateScore applies
 * the same weighted averaging to HTTP wait times only. Both walks stop at the first report outside
 * their window, so the list must be ordered oldest first, as NetEvaluator's queues keep it.
 */
package com.quavatro.iknetevaluator.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.iknetevaluator.NetEvaluator;
import com.quavatro.iknetevaluator.model.HttpRttReport;
import com.quavatro.iknetevaluator.model.NetQualityReport;
import com.quavatro.iknetevaluator.model.PingRttReport;
import com.quavatro.iknetevaluator.model.RttReport;
import com.quavatro.iknetevaluator.model.TcpRttReport;

import java.util.LinkedList;
import java.util.ListIterator;

public class QualityCalculator {
  /**
   * map a report to a score, it depends on RttReport type.
   *
   * @return [0, 100] for succeed, -1 for failed.
   */
  private static int scoreReport(RttReport rttReport) {
    // Dispatch is by class, not by the type string; an unknown subclass scores -1 and is left out
    // of the averages.
    if (rttReport instanceof TcpRttReport) {
      return scoreTcp((TcpRttReport) rttReport);
    }
    if (rttReport instanceof PingRttReport) {
      return scorePing((PingRttReport) rttReport);
    }
    if (rttReport instanceof HttpRttReport) {
      return scoreHttp((HttpRttReport) rttReport);
    }
    return -1;
  }

  /**
   * @return [0, 100] for succeed, -1 for failed.
   */
  private static int scoreHttp(HttpRttReport httpRttReport) {
    if (httpRttReport == null) {
      return -1;
    }
    if (httpRttReport.sizeInKB < 0) {
      return -1;
    }
    // Larger payloads get looser thresholds. An empty payload falls in the first band, and
    // anything over 200 KB is unscored. Example: 5 KB at 100 ms gives 100 - 10 * 50 / 100 = 95.
    if (httpRttReport.sizeInKB <= 10) {
      return scoreByThresholds(httpRttReport.rtt, 50, 150, 450, 10000);
    } else if (httpRttReport.sizeInKB <= 50) {
      return scoreByThresholds(httpRttReport.rtt, 80, 400, 800, 10000);
    } else if (httpRttReport.sizeInKB <= 100) {
      return scoreByThresholds(httpRttReport.rtt, 150, 550, 1500, 10000);
    } else if (httpRttReport.sizeInKB <= 200) {
      return scoreByThresholds(httpRttReport.rtt, 300, 800, 5000, 10000);
    } else {
      return -1;
    }
  }

  /**
   * @return [0, 100] for succeed, -1 for failed.
   */
  private static int scorePing(PingRttReport rttReport) {
    if (rttReport == null) {
      return -1;
    }
    if (rttReport.rtt <= 1E-4) {
      return -1;
    }

    // Each band falls linearly between its end scores. Example: 80 ms gives 90 - 10 * 50 / 100 =
    // 85, and 10 ms gives 96.67, truncated to 96. 2000 ms and slower score 0.
    if (rttReport.rtt < 30) {
      return (int) linearScore(100, 10, rttReport.rtt, 0, 30);
    } else if (rttReport.rtt < 130) {
      return (int) linearScore(90, 10, rttReport.rtt, 30, 130);
    } else if (rttReport.rtt < 240) {
      return (int) linearScore(80, 20, rttReport.rtt, 130, 240);
    } else if (rttReport.rtt < 1000) {
      return (int) linearScore(60, 40, rttReport.rtt, 240, 1000);
    } else if (rttReport.rtt < 2000) {
      return (int) linearScore(20, 20, rttReport.rtt, 1000, 2000);
    }
    return 0;
  }

  /**
   * @return [0, 100] for succeed, -1 for failed.
   */
  private static int scoreTcp(TcpRttReport rttReport) {
    if (rttReport == null) {
      return -1;
    }
    if (rttReport.rtt <= 1E-4) {
      return -1;
    }

    // Same shape as scorePing, with band edges at 140, 230 and 880 ms. Example: 500 ms gives 60 -
    // 40 * 270 / 650 = 43.38, truncated to 43.
    if (rttReport.rtt < 30) {
      return (int) linearScore(100, 10, rttReport.rtt, 0, 30);
    } else if (rttReport.rtt < 140) {
      return (int) linearScore(90, 10, rttReport.rtt, 30, 140);
    } else if (rttReport.rtt < 230) {
      return (int) linearScore(80, 20, rttReport.rtt, 140, 230);
    } else if (rttReport.rtt < 880) {
      return (int) linearScore(60, 40, rttReport.rtt, 230, 880);
    } else if (rttReport.rtt < 2000) {
      return (int) linearScore(20, 20, rttReport.rtt, 880, 2000);
    }
    return 0;
  }

  /**
   * @return [0, 100] for succeed, -1 for failed.
   */
  private static int scoreRttValue(double rtt) {
    if (rtt < 0) {
      return -1;
    }

    // Used for HTTP wait times, so zero is valid and scores 100. Example: 200 ms gives 80 - 10 *
    // 80 / 120 = 73.3, truncated to 73.
    if (rtt < 40) {
      return (int) linearScore(100, 10, rtt, 0, 40);
    } else if (rtt < 120) {
      return (int) linearScore(90, 10, rtt, 40, 120);
    } else if (rtt < 240) {
      return (int) linearScore(80, 10, rtt, 120, 240);
    } else if (rtt < 400) {
      return (int) linearScore(70, 20, rtt, 240, 400);
    } else if (rtt < 1000) {
      return (int) linearScore(50, 40, rtt, 400, 1000);
    } else if (rtt < 2000) {
      return (int) linearScore(10, 10, rtt, 1000, 2000);
    }
    return 0;
  }

  /**
   * @return [0, 100] for succeed, -1 for failed.
   */
  private static int scoreByThresholds(double rtt, long th1, long th2, long th3, long th4) {
    if (rtt <= 0) {
      return -1;
    }

    // Below th1 the score is a flat 100. It then falls from 100 to 90, from 90 to 50 and from 50
    // to 5 across the next three bands, and th4 and beyond score 5.
    if (rtt < th1) {
      return 100;
    } else if (rtt < th2) {
      return (int) linearScore(100, 10, rtt, th1, th2);
    } else if (rtt < th3) {
      return (int) linearScore(90, 40, rtt, th2, th3);
    } else if (rtt < th4) {
      return (int) linearScore(50, 45, rtt, th3, th4);
    }
    return 5;
  }

  /**
   * A simple linear scoring strategy: falls from start at leftRtt to start - deltaPerSection at
   * rightRtt, and never goes below start - deltaPerSection.
   */
  private static double linearScore(int start, int deltaPerSection, double rtt,
      long leftRtt, long rightRtt) {
    // Example: start 90, delta 10 and rtt 80 in the band 30..130 give 90 - 10 * 50 / 100 = 85.
    return Math.max(start - deltaPerSection, start - deltaPerSection * (rtt - leftRtt) / (rightRtt
        - leftRtt));
  }

  /**
   * The weight is the reports per second implied by the report's age, 1000 / age, with age clamped
   * to at least 10 ms, then scaled by 1.75 for tcp and 0.64 for ping. Example: an http report 100
   * ms old weighs 10 and one 4000 ms old weighs 0.25, so fresh reports dominate.
   */
  private static double protocolRate(String rttType, long now, long reportTime) {
    double avgQps = 1000.0 / Math.max(now - reportTime, 10L);
    double rate = avgQps;
    switch (rttType) {
      case "http":
        rate = avgQps;
        break;
      case "tcp":
        rate = avgQps * 1.75;
        break;
      case "ping":
        rate = avgQps * 0.64;
        break;
      default:
        break;
    }
    return rate;
  }

  /**
   * Unknown types fall back to 1000 ms, like http and tcp.
   */
  private static long timeoutForProtocol(String type) {
    switch (type) {
      case "http":
        return 1000L;
      case "tcp":
        return 1000L;
      case "ping":
        return 200L;
      default:
        break;
    }
    return 1000L;
  }

  /**
   * Returns 1 (good) or 2 (bad), or 3 when there is no usable rtt. HTTP reports are good when
   * scoreHttp reaches 30, so a payload over 200 KB, which scores -1, is bad. Other types are good
   * when rtt is within their timeout. The cast relies on only HttpRttReport carrying the "http"
   * type.
   */
  private static int evaluateReportQuality(RttReport rttReport) {
    if (rttReport == null || rttReport.rtt < 1E-4) {
      return 3;
    }

    long okTime = timeoutForProtocol(rttReport.type);

    boolean expected = false;
    if (rttReport.type.equals("http")) {
      HttpRttReport httpRttReport = (HttpRttReport) rttReport;
      expected = scoreHttp(httpRttReport) >= 30;
    } else {
      expected = rttReport.rtt <= okTime;
    }
    return expected ? 1 : 2;
  }

  /**
   * Item weight decreased as time passed by.
   */
  private static double decayWeight(long now, long timestamp) {
    // Ages up to 5 s weigh 1, up to 10 s weigh 0.6, up to 15 s weigh 0.36, and older ones weigh 0.
    double scale = 0.6;
    final int SMALL_TIME_SPAN = 5000;
    double weight = 0;
    if (now - timestamp <= SMALL_TIME_SPAN) {
      weight = 1;
    } else if (now - timestamp <= SMALL_TIME_SPAN * 2) {
      weight = Math.pow(scale, 1);
    } else if (now - timestamp <= SMALL_TIME_SPAN * 3) {
      weight = Math.pow(scale, 2);
    }
    return weight;
  }

  @NonNull
  public static NetQualityReport calculateNetQuality(long now, LinkedList<RttReport> reports) {
    // Offline is only suspected when a context has been set and the connectivity check fails.
    Context context = NetEvaluator.getInstance().getContext();
    boolean netOff = context != null ? !NetUtil.isNetworkAvailable(context) : false;
    // A null list yields 5 when offline, and otherwise 3 with every evaluation left unknown.
    if (reports == null) {
      return netOff ? new NetQualityReport(5) : new NetQualityReport(3);
    }
    NetQualityReport result = new NetQualityReport(3);
    // Last report whose quality was taken into the stability calculation.
    RttReport intervalOld = null;
    // Items within small interval. Used to calculate delay.
    double delay = 0f;
    double delayWeight = 0;
    // Items within long interval. Used to calculate stability.
    // Total change of items' quality in stability interval. It decreases as time passed by.
    double stabilityChange = 0;
    // Stability reports count in calculation, it depends on stability interval.
    int stabilityCount = 0;

    boolean withoutRtt = true;
    ListIterator<RttReport> rttReportListIterator = reports.listIterator(reports.size());
    while (rttReportListIterator.hasPrevious()) {
      RttReport rttReport = rttReportListIterator.previous();
      if (rttReport == null) {
        continue;
      }

      if (now - rttReport.timestamp <= 5000L) {
        // This continue also skips the stability step for the report.
        if (rttReport.rtt <= 0) {
          continue;
        }
        int score = scoreReport(rttReport);
        if (score != -1) {
          withoutRtt = false;
          // Example: an http report scoring 95 at 100 ms (weight 10) and a tcp report scoring 50
          // at 2000 ms (weight 0.875) average to 993.75 / 10.875 = 91.
          double weight = protocolRate(rttReport.type, now, rttReport.timestamp);
          delay += score * weight;
          delayWeight += weight;
        }
      }

      if (now - rttReport.timestamp <= 15000L) {
        // Ratings are computed once and written into the shared report object. Reports that stay
        // at 3 take no part in stability.
        if (rttReport.quality == 3) {
          rttReport.quality = evaluateReportQuality(rttReport);
        }
        if (rttReport.quality == 3) {
          continue;
        }

        stabilityCount++;
        // Count a quality change between this report and the previously counted one.
        if (intervalOld != null) {
          // Each flip between consecutive rated reports adds the decay weight of the older report,
          // so a change 10 s ago counts 0.6 rather than 1.
          if (intervalOld.quality == rttReport.quality) {
            // no change, just ignore
          } else {
            // quality changed, just count, but it would decay along with the time.
            stabilityChange += decayWeight(now, rttReport.timestamp);
          }
        }

        intervalOld = rttReport;
      } else {
        // A report older than 15 s ends the walk, since every earlier report is older still.
        break;
      }
    }
    if (!withoutRtt) {
      // delayWeight is positive here because every scored report added a positive weight. A score
      // of 50 or more counts as good delay.
      result.delayScore = (int) (delay / delayWeight);
      result.delayEvaluation = result.delayScore >= 50 ? 1 : 2;
    }
    if (stabilityCount >= 3) {
      // Stability is the share of possible flips that did not occur. Example: 5 rated reports with
      // 2 recent flips give 100 - 200 / 4 = 50, which is good; 4 flips give 0, which is bad.
      result.stabilityScore = 100 - (int) (stabilityChange * 100 / (stabilityCount - 1));
      result.stabilityEvaluation = result.stabilityScore >= 33 ? 1 : 2;
    } else if (stabilityCount >= 2 && stabilityChange == 0) {
      result.stabilityScore = 90;
      result.stabilityEvaluation = 1;
    }

    // Offline wins only if no report in the last 15 s has an rtt between 0.0001 and 10000 ms.
    // Otherwise bad delay means bad, good delay with good or bad stability means good or
    // defective, and every other case keeps 3.
    if (netOff && !hasRecentValidRtt(now, reports, 15000L)) {
      result.netQuality = 5;
    } else if (result.delayEvaluation == 2) {
      result.netQuality = 2;
    } else if (result.delayEvaluation == 1 &&
        result.stabilityEvaluation == 1) {
      result.netQuality = 1;
    } else if (result.delayEvaluation == 1 &&
        result.stabilityEvaluation == 2) {
      result.netQuality = 4;
    }
    return result;
  }

  /**
   * Returns -1 for a null or empty list, or when no report in the last 5 s is scorable (negative
   * wait times are not). Otherwise it returns the truncated rate-weighted average of the wait-time
   * scores.
   */
  public static int calculateScore(long now, LinkedList<HttpRttReport> httpRttReports) {
    if (httpRttReports == null || httpRttReports.size() == 0) {
      return -1;
    }

    // let them be the weighted avg
    int avgRate = -1;
    double delay = 0f;
    double weightsSum = 0;
    boolean withoutRtt = true;
    ListIterator<HttpRttReport> httpRttReportListIterator =
        httpRttReports.listIterator(httpRttReports.size());
    while (httpRttReportListIterator.hasPrevious()) {
      HttpRttReport rttReport = httpRttReportListIterator.previous();

      if (rttReport == null) {
        continue;
      }

      if (now - rttReport.timestamp <= 5000L) {
        int score = scoreRttValue(rttReport.waitTime);
        if (score == -1) {
          continue;
        }

        withoutRtt = false;
        double weight = protocolRate(rttReport.type, now, rttReport.timestamp);
        delay += score * weight;
        weightsSum += weight;
      } else {
        // The first report older than 5 s ends the walk.
        break;
      }
    }
    if (!withoutRtt) {
      avgRate = (int) (delay / weightsSum);
    }

    return avgRate;
  }

  /**
   * @return true if a valid rtt report is not older than timeThres.
   */
  private static boolean hasRecentValidRtt(long now, LinkedList<RttReport> rttReports,
      long timeThres) {
    if (rttReports == null || rttReports.size() == 0) {
      return false;
    }

    ListIterator<RttReport> rttReportListIterator =
        rttReports.listIterator(rttReports.size());
    while (rttReportListIterator.hasPrevious()) {
      RttReport rttReport = rttReportListIterator.previous();
      if (rttReport == null) {
        continue;
      }

      // Scans newest first, and the first report outside timeThres ends the scan with false.
      if (now - rttReport.timestamp <= timeThres) {
        if (0.0001 < rttReport.rtt && rttReport.rtt < 10000.0) {
          return true;
        }
      } else {
        return false;
      }
    }
    return false;
  }
}
