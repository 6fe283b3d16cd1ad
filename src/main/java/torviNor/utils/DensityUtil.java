package torviNor.utils;

/** Same conversions as {@link torviNor.util.DensityUtil}. */
public class DensityUtil extends torviNor.util.DensityUtil {
}
