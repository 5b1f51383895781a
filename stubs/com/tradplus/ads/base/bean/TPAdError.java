/* Stand-in for TradPlus's load error (TradPlus SDK stand-in): the no-fill answer of every load. */
package com.tradplus.ads.base.bean;

public class TPAdError {
    /** The code and message every stand-in load fails with. */
    public static final int NO_FILL = 3;

    private final int code;
    private final String message;

    public TPAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TPAdError noFill() {
        return new TPAdError(NO_FILL, "no fill");
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
