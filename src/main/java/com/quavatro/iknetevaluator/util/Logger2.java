/*
 * Thin wrapper over android.util.Log that writes with NetEvaluator.TAG only while the singleton's
 * debug flag is true, and otherwise discards the message. Each call reads the flag again.
 */
package com.quavatro.iknetevaluator.util;

import android.util.Log;

import com.quavatro.iknetevaluator.NetEvaluator;

public class Logger2 {
  public static void logDebug(String message) {
    if (NetEvaluator.getInstance().isDebug()) {
      Log.d(NetEvaluator.TAG, message);
    }
  }

  public static void logWarn(String message) {
    if (NetEvaluator.getInstance().isDebug()) {
      Log.w(NetEvaluator.TAG, message);
    }
  }

  public static void logError(String message) {
    if (NetEvaluator.getInstance().isDebug()) {
      Log.e(NetEvaluator.TAG, message);
    }
  }
}
