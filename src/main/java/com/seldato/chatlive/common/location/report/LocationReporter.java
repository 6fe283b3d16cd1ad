/*
 * Declares the single reporting action that LocationReportComponent binds to LocationReporterImpl.
 */
package com.seldato.chatlive.common.location.report;

public interface LocationReporter {

    void report();

}
