/*
 * Forwards analytics events to the NotifyCallback configured in RemindSdkInitializer and drops
 * them when no config is set. The Context arguments are not used.
 */
package com.ixvevik.android.helper;

import android.content.Context;

import com.calteno.explore.StringDecoder;

public class EventReporter {

    static {
        // The decoded result is discarded.
        StringDecoder.decode("");
    }

    public static void logEvent(Context context, String key, String val){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        if(_p != null)
            _p.logEvent(key, val);
    }

    public static void reportEvent(Context context, String key){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        if(_p != null)
            _p.reportEvent(key);
    }

}
