/*
 * Declares a host that exposes report settings and takes an ad entry for reporting.
 */
package unnamed;

import com.ad.report.common.AdEntryInfo;

public interface ReportHost {

    LabelValue getSettings();
    void setReportListener(AdEntryInfo entryName);



}
