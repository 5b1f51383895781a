package com.ad.report.common;

import com.ad.report.TCUtil;
import com.calteno.explore.StringDecoder;

public final class ReportFactory {

    public static final String firstValue = StringDecoder.decode("");
    public static final String secondValue;
    public static final String thirdValue;
    public static final String defaultValue;
    public static final ReportFactory INSTANCE;

    static {
        StringDecoder.decode("");
        secondValue = StringDecoder.decode("");
        thirdValue = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        defaultValue = StringDecoder.decode("");
        INSTANCE = new ReportFactory();
    }


    private ReportFactory() {

    }

    private String resolveValue(String payload) {

        if (payload != null) {
            // Dispatch on the hash first, then confirm with equals
            switch (payload.hashCode()) {
                case 49:
                    if (payload.equals(StringDecoder.decode(""))) {
                        return thirdValue;
                    }
                    break;
                case 50:
                    if (payload.equals(StringDecoder.decode(""))) {
                        return secondValue;
                    }
                    break;
                case 53:
                    if (payload.equals(StringDecoder.decode(""))) {
                        return firstValue;
                    }
                    break;
                default:
                    break;
            }
        }
        return defaultValue;
    }

    public AdEntryInfo buildReport(TCUtil.ReportEntry entry) {
        try {
            if (entry != null) {

                var scene = INSTANCE.resolveValue(entry.getScene());
                var amount = entry.getAmount();
                var payload = INSTANCE.resolveValue(entry.getPayload());

                return new AdEntryInfo(scene, amount, payload, entry.getAdType(), entry.getNetwork());
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }
}
