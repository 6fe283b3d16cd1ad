/*
 * Process-wide collector of round-trip measurements that feeds QualityCalculator. addReport
 * validates each incoming report, and storeReport files it into a 50-entry queue for its protocol
 * and a 150-entry queue of all reports, evicting the oldest first. getNetQuality and getScore copy
 * the queue they need and recompute at most once per 500 ms, returning the cached result in
 * between. setContext must be called before getNetQuality can detect an offline network, because
 * the calculator reads the context through getContext.
 */
package com.quavatro.iknetevaluator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.iknetevaluator.util.Logger2;
import com.quavatro.iknetevaluator.util.NetUtil;
import com.quavatro.iknetevaluator.util.QualityCalculator;
import com.quavatro.iknetevaluator.model.HttpRttReport;
import com.quavatro.iknetevaluator.model.NetQualityReport;
import com.quavatro.iknetevaluator.model.PingRttReport;
import com.quavatro.iknetevaluator.model.RttReport;
import com.quavatro.iknetevaluator.model.TcpRttReport;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetEvaluator {
  public static final String TAG = "a";
  private boolean debug = false;
  private Context appContext;

  private static NetEvaluator INSTANCE = new NetEvaluator();

  /**
   * Concurrent queues let reports be added on one thread while the getters copy them on another.
   * Each queue keeps arrival order, with the oldest report at the head.
   */
  private final ConcurrentLinkedQueue<HttpRttReport> httpReports =
      new ConcurrentLinkedQueue<HttpRttReport>();
  private final ConcurrentLinkedQueue<TcpRttReport> tcpReports =
      new ConcurrentLinkedQueue<TcpRttReport>();
  private final ConcurrentLinkedQueue<PingRttReport> pingReports =
      new ConcurrentLinkedQueue<PingRttReport>();
  private final ConcurrentLinkedQueue<RttReport> allReports =
      new ConcurrentLinkedQueue<RttReport>();

  private NetEvaluator() {
  }

  public void addReport(RttReport rttReport) {
    if (rttReport == null) {
      Logger2.logWarn("rttReport can not be null.");
      return;
    }
    // Values under 0.0001 ms are dropped, so zero and negative rtts never reach the queues.
    if (rttReport.rtt < 0.0001) {
      Logger2.logWarn("rtt is close to or below zero ms, just drop it as invalid data.");
      return;
    }
    boolean isHttp = rttReport instanceof HttpRttReport;
    // HTTP reports also need a positive size; a size of exactly 0 is rejected here too.
    if (isHttp && ((HttpRttReport) rttReport).sizeInKB <= 0) {
      Logger2.logWarn("sizeInKB is below zero, just drop it as invalid data.");
      return;
    }

    storeReport(rttReport);

    if (isHttp) {
      Logger2.logDebug(String.format(Locale.US,
          "add %s report, rtt: %.3fms  size: %.2fkb, waitTime: %.3fms",
          rttReport.type, rttReport.rtt, ((HttpRttReport) rttReport).sizeInKB,
          ((HttpRttReport) rttReport).waitTime));
    } else {
      Logger2.logDebug(String.format(Locale.US, "add %s report, rtt: %.3fms", rttReport.type,
          rttReport.rtt));
    }
  }

  private volatile long lastNetQualityTime;
  private volatile NetQualityReport lastNetQuality;

  @NonNull
  public NetQualityReport getNetQuality() {
    long now = System.currentTimeMillis();
    // Results younger than 500 ms are reused: a call at 1000 ms after one at 600 ms returns the
    // cached report, while a call at 1100 ms recomputes. Because the stored time starts at 0, the
    // first call always computes.
    if (now - lastNetQualityTime < 500) {
      Logger2.logDebug("use last result.");
      return lastNetQuality;
    }
    // The copy shares the report objects, so quality ratings that the calculator writes into them
    // persist in the stored reports.
    LinkedList<RttReport> allReports = getAllReports();
    lastNetQuality = QualityCalculator.calculateNetQuality(now, allReports);
    lastNetQualityTime = now;
    return lastNetQuality;
  }

  private volatile long lastScoreTime;
  private volatile int lastScore;

  public int getScore() {
    long now = System.currentTimeMillis();
    if (now - lastScoreTime < 500) {
      Logger2.logDebug("use last score.");
      return lastScore;
    }
    LinkedList<HttpRttReport> httpReports = getHttpReports();
    // Only HTTP reports are scored here, and -1 comes back when none of them is usable within the
    // calculator's window.
    lastScore = QualityCalculator.calculateScore(now, httpReports);
    lastScoreTime = now;
    return lastScore;
  }

  @NonNull
  public LinkedList<RttReport> getAllReports() {
    return new LinkedList<RttReport>(allReports);
  }

  @NonNull
  public LinkedList<HttpRttReport> getHttpReports() {
    return new LinkedList<HttpRttReport>(httpReports);
  }

  /**
   * In case of too much, here we store reports into different caches with an upper limit.
   */
  private void storeReport(@Nullable RttReport rttReport) {
    if (rttReport instanceof TcpRttReport) {
      NetUtil.addBounded((TcpRttReport) rttReport, tcpReports, 50);
    } else if (rttReport instanceof PingRttReport) {
      NetUtil.addBounded((PingRttReport) rttReport, pingReports, 50);
    } else if (rttReport instanceof HttpRttReport) {
      NetUtil.addBounded((HttpRttReport) rttReport, httpReports, 50);
    } else {
      // Any other RttReport subtype is discarded without reaching the combined queue.
      return;
    }
    // store reports over total
    NetUtil.addBounded(rttReport, allReports, 150);
  }

  public static NetEvaluator getInstance() {
    return INSTANCE;
  }

  public boolean isDebug() {
    return debug;
  }

  @Nullable
  public Context getContext() {
    // Without setContext this logs and returns null, and calculateNetQuality then assumes the
    // network is on.
    if (appContext == null) {
      Logger2.logError("need init first to use this lib.");
    }
    return appContext;
  }

  public void setContext(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context can not be null.");
    }
    appContext = context;
  }
}
