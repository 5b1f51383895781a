package com.lansavio.sdk.io.event.openudid;

import android.util.Log;

import com.calteno.explore.StringDecoder;

public class SdkLogger {
    static final SdkLogger INSTANCE;

    static {
        StringDecoder.decode("");
        INSTANCE = new SdkLogger(StringDecoder.decode(""));
    }

    private final String tag;
    private int logLevel;

    public SdkLogger(String tag) {
        this.tag = tag;
        logLevel = Log.VERBOSE;
    }

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    private boolean isLoggable(int level) {
        return logLevel <= level || Log.isLoggable(StringDecoder.decode(""), level);
    }

    public void debug(String msg) {
        debug(msg, null);
    }

    public void debug(String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }

    public void error(String msg) {
        error(msg, null);
    }

    public void error(String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    public void info(String msg) {
        info(msg, null);
    }

    // Info output is suppressed; only the level check runs.
    public void info(String msg, Throwable tr) {
        isLoggable(Log.INFO);
    }

    public void warn(String msg) {
        warn(msg, null);
    }

    // Warning output is suppressed; only the level check runs.
    public void warn(String msg, Throwable tr) {
        isLoggable(Log.WARN);
    }

}
