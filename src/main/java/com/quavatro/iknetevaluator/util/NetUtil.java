/*
 * Static helpers shared by the evaluator: bounded insertion for the report caches, a connectivity
 * check used for offline detection, and two-decimal formatting for report strings.
 */
package com.quavatro.iknetevaluator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetUtil {
  private static DecimalFormat rttFormat;

  public static <T> void addBounded(T item, ConcurrentLinkedQueue<T> queue, int max) {
    if (item == null || queue == null || max <= 0) {
      return;
    }

    // One head element is evicted per call, so a queue already at max stays at max. With max 50
    // and 50 entries, the oldest goes and the new one lands at the tail.
    if (queue.size() >= max) {
      queue.poll();
    }
    queue.add(item);
  }

  public static boolean isNetworkAvailable(@Nullable Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context can not be null.");
    }
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connectivityManager == null) {
      Logger2.logError("connectivityManager is null.");
      return true;
    }

    // On API 23 and later the active network must be validated. No active network, or no
    // capabilities for it, counts as unavailable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network network = connectivityManager.getActiveNetwork();
      NetworkCapabilities capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
      return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      return !(!networkInfo.isConnected() || !networkInfo.isAvailable());
    }
    // On older releases, missing active network info is reported as available.
    return true;
  }

  public static String formatRtt(double rtt) {
    try {
      if (rttFormat == null) {
        rttFormat = new DecimalFormat("#0.00");
      }
      // The pattern keeps at least one integer digit and exactly two decimals, using the default
      // locale's symbols. Any formatting exception falls back to the plain double text.
      return rttFormat.format(rtt);
    } catch (Exception ex) {
      return String.valueOf(rtt);
    }
  }
}
