/*
 * Wraps android.util.Log in static helpers that drop any message whose tag is not loggable at the
 * requested level and shorten overlong tags. For verbose, debug and error output, the helpers also
 * prefix the message with a caller location read from the current thread's stack trace. A static
 * initializer checks once, at class load, for a marker file in the public Downloads directory, and
 * the two verboseWhenDebugFile methods log only when it was found. The alias methods near the end
 * forward to debug, info, warn and error.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.calteno.explore.StringDecoder;

import java.io.File;
import java.util.Locale;

public class AppLogger {
    /**
     * TAG is the fallback that limitTag returns for long tags and the tag that the varargs log
     * method always uses.
     */
    public static final String TAG = StringDecoder.decode("");
    // Set when a marker file exists in the public Downloads directory; enables extra verbose logging.
    private static final boolean debugFileExists;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        boolean debugFileExists1;
        // A failure while resolving or checking the file leaves the flag false rather than failing
        // class initialization.
        try {
            final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final File downloadDebugFile = new File(downloadDir, StringDecoder.decode(""));
            debugFileExists1 = downloadDebugFile.exists();
        } catch (Exception e) {
            debugFileExists1 = false;
        }
        // A local is used because a final static field must be assigned exactly once, which the
        // try and catch branches could not both do directly.
        debugFileExists = debugFileExists1;
    }

    // Tags longer than 23 characters are replaced by the default tag.
    private static String limitTag(final String tag) {
        // A null tag passes through unchanged.
        if (tag == null) {
            return tag;
        }

        // Log.isLoggable rejects tags over 23 characters on older Android releases, so a
        // 24-character tag becomes TAG while a 23-character one is kept.
        if (tag.length() > 23) {
            return TAG;
        }

        return tag;
    }

    /**
     * Android's default threshold for a tag is INFO, so verbose and debug output appears only
     * after the tag's level is lowered through a system property.
     */
    private static boolean isLoggable(final String tag, final int level) {
        return Log.isLoggable(tag, level);
    }

    @SuppressLint("DefaultLocale")
    private static String buildLocation() {
        // Index 4 is treated as the frame of the code that called the public logging method. Each
        // extra wrapper in between shifts which frame is reported. When null is returned, the
        // caller's concatenation prefixes the message with the text "null".
        final StackTraceElement st[] = Thread.currentThread().getStackTrace();
        if (st == null || st.length < 4) {
            return null;
        }
        final StackTraceElement ste = st[4];
        final String methodName = ste.getMethodName();
        final int lineNumber = ste.getLineNumber();
        // The format receives the outer class name, method name and line number.
        // callerOuterClassName reads index 5 because it runs one frame deeper than this method.
        return String.format(Locale.ENGLISH, StringDecoder.decode(""),
                callerOuterClassName(), methodName, lineNumber);
    }

    /**
     * Returns the caller's simple class name: the text after the last separator, cut before the
     * first '$', so Outer$Inner or the anonymous Outer$1 both yield Outer.
     */
    private static String callerClassName() {
        final StackTraceElement st[] = Thread.currentThread().getStackTrace();
        if (st == null || st.length < 4) {
            return null;
        }
        final StackTraceElement ste = st[4];
        String callerName = ste.getClassName();
        if (callerName == null) {
            return null;
        }

        final int lastDotIndex = callerName.lastIndexOf(StringDecoder.decode(""));
        // the hidden separator may be empty: then there is nothing after it to cut
        if (lastDotIndex != -1 && lastDotIndex < callerName.length()) {
            callerName = callerName.substring(lastDotIndex + 1);
        }

        final int dollarIndex = callerName.indexOf('$');
        if (dollarIndex != -1) {
            callerName = callerName.substring(0, dollarIndex);
        }

        return callerName;
    }

    /**
     * The location prefix is built only after the level check passes, so filtered calls skip the
     * stack walk.
     */
    public static void verbose(String tag, String msg) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.VERBOSE)) {
            final String location = buildLocation();
            final String logMsg = location + msg;
            // isLoggingEnabled returns a constant true, so the limited tag passed in is the one
            // used.
            if (isLoggingEnabled()) {
                Log.v(tag, logMsg);
            } else {
                tag = callerClassName();
                Log.v(tag, logMsg);
            }
        }

    }

    public static void debug(String tag, String msg) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.DEBUG)) {
            final String location = buildLocation();
            final String logMsg = location + msg;
            if (isLoggingEnabled()) {
                Log.d(tag, logMsg);
            } else {
                tag = callerClassName();
                Log.d(tag, logMsg);
            }
        }
    }

    public static void verboseWhenDebugFile(String tag, String msg) {
        tag = limitTag(tag);
        // The level check runs before the marker flag, and both must hold for any output.
        if (AppLogger.isLoggable(tag, Log.VERBOSE) && debugFileExists) {
            final String location = buildLocation();
            final String logMsg = location + msg;
            if (isLoggingEnabled()) {
                Log.v(tag, logMsg);
            } else {
                tag = callerClassName();
                Log.v(tag, logMsg);
            }
        }
    }

    /**
     * Same condition and output as verboseWhenDebugFile.
     */
    public static void verboseWhenDebugFileAlt(String tag, String msg) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.VERBOSE) && debugFileExists) {
            final String location = buildLocation();
            final String logMsg = location + msg;
            if (isLoggingEnabled()) {
                Log.v(tag, logMsg);
            } else {
                tag = callerClassName();
                Log.v(tag, logMsg);
            }
        }
    }

    public static void error(String tag, String msg) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.ERROR)) {
            final String location = buildLocation();
            final String logMsg = location + msg;
            if (isLoggingEnabled()) {
                Log.e(tag, logMsg);
            } else {
                tag = callerClassName();
                Log.e(tag, logMsg);
            }
        }
    }

    public static void errorWithThrowable(String tag, String msg, final Throwable t) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.ERROR)) {
            final String location = buildLocation();
            final String logMsg = location + msg;
            if (isLoggingEnabled()) {
                // Log.e receives the throwable and appends its stack trace after the message.
                Log.e(tag, logMsg, t);
            } else {
                tag = callerClassName();
                Log.e(tag, logMsg, t);
            }
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        // Forwards unchanged, so both error overloads with a throwable behave identically.
        errorWithThrowable(tag, msg, t);
    }

    /**
     * info and warn log the message as given, with no location prefix and no caller-derived tag.
     */
    public static void info(String tag, String msg) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        tag = limitTag(tag);
        if (AppLogger.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    // The names other classes log under.
    public static void log(String tag, String msg) { debug(tag, msg); }
    /**
     * With no arguments the format is logged as is, so a literal '%' survives; log("%d items", 3)
     * logs "3 items" under TAG. A call with exactly two strings resolves to the two-string
     * overload above instead.
     */
    public static void log(String format, Object... args) { debug(TAG, args.length == 0 ? format : String.format(format, args)); }
    public static void logDebug(String tag, String msg) { debug(tag, msg); }
    public static void logInfo(String tag, String msg) { info(tag, msg); }
    public static void i(String tag, String msg) { info(tag, msg); }
    public static void warning(String tag, String msg) { warn(tag, msg); }
    public static void logError(String tag, String msg) { error(tag, msg); }
    public static void e(String tag, String msg) { error(tag, msg); }

    private static boolean isLoggingEnabled() {
        return true;
    }

    /**
     * Applies the same trimming as callerClassName but reads one frame higher, because it is
     * called from buildLocation rather than directly from a logging method.
     */
    private static String callerOuterClassName() {
        final StackTraceElement st[] = Thread.currentThread().getStackTrace();
        if (st == null || st.length < 4) {
            return null;
        }
        final StackTraceElement ste = st[5];
        String callerName = ste.getClassName();
        if (callerName == null) {
            return null;
        }

        final int lastDotIndex = callerName.lastIndexOf(StringDecoder.decode(""));
        // the hidden separator may be empty: then there is nothing after it to cut
        if (lastDotIndex != -1 && lastDotIndex < callerName.length()) {
            callerName = callerName.substring(lastDotIndex + 1);
        }

        final int dollarIndex = callerName.indexOf('$');
        if (dollarIndex != -1) {
            callerName = callerName.substring(0, dollarIndex);
        }

        return callerName;
    }

}
