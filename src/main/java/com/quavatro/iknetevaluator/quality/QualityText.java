/*
 * Maps the quality codes used by reports to words: 1 good, 2 bad, 4 defective and 5 offline. Every
 * other code, including the default 3, becomes "unknown".
 */
package com.quavatro.iknetevaluator.quality;

import androidx.annotation.NonNull;

public class QualityText {
  /**
   * Switch code to human text.
   */
  @NonNull
  public static String toQualityString(int quality) {
    String result = "unknown";
    switch (quality) {
      case 1:
        result = "good";
        break;
      case 2:
        result = "bad";
        break;
      case 5:
        result = "offline";
        break;
      case 4:
        result = "defective";
        break;
    }
    return result;
  }
}
