/*
 * Sends ad-related events from the EventReporter methods to a set of EventSender sinks and to the
 * listener held by AdManager. Each String-keyed log method checks its arguments, builds a key from
 * a prefix, index and banner, and passes a copy of the extras to dispatchToSinks. dispatchToSinks
 * calls only those EventSender methods whose enable flag is set. The flags live on the shared
 * singleton and are rewritten by applyFlags, either directly or from values that loadFlags reads
 * through AdvertisingIdManager. Among the log methods, only logEvent refreshes the flags, and only
 * after minIntervalMillis has passed since the last reload.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.support.content.StringDecryptor;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Until applyFlags runs, all six sink flags and enableDelayedDispatch are false, while useExtraMap
 * starts true.
 */
public class EventLogger implements EventReporter {
   private static EventLogger instance;
   /**
    * Each sink flag gates one call in dispatchToSinks: V to sendInstanceBundleEvent, B to
    * sendMapEvent, R to sendStaticMapEvent, X to sendStaticDeclaredMapEvent, T to
    * sendStaticBundleEvent and Z to sendJsonEvent.
    */
   private boolean enableVSink;
   private boolean enableBSink;
   private boolean enableRSink;
   private boolean enableXSink;
   private boolean enableTSink;
   private boolean enableZSink;
   /**
    * When false, logLabeledEvent stops after notifying the listener and writing its debug log, so
    * it adds no network info and dispatches nothing.
    */
   private boolean enableDelayedDispatch;
   /**
    * Gates the fixed report in logRevenue and logLaunch; because it starts true, those reports are
    * sent even before any flags are loaded.
    */
   private boolean useExtraMap = true;
   // the hidden interval may be empty: read as 0
   private long minIntervalMillis = Long.parseLong("0" + StringDecryptor.decrypt(""));
   /**
    * defaultEventName names the fixed report sent by logRevenue, and fallbackEventName the one
    * sent by logLaunch.
    */
   private static final String defaultEventName = StringDecryptor.decrypt("");
   private static final String fallbackEventName = StringDecryptor.decrypt("");

   /**
    * Private, so the only way to get an instance is getInstance.
    */
   private EventLogger() {
   }

   /**
    * Formats the AdvertisingIdManager timestamp with the secondary date format; any exception,
    * including one from getInstance, returns a constant fallback string instead.
    */
   public static String formatCachedTime(Context context) {
      try {
         long timeMillis = AdvertisingIdManager.getInstance(context).getTimestamp();
         return DateFormats.dateFormatSecondary.format(new Date(timeMillis));
      } catch (Exception e) {
         return StringDecryptor.decrypt("");
      }
   }

   /**
    * Builds a one-line connectivity summary and stores it under one key in extras, creating a new
    * map when extras is null. The text starts with a marker chosen by isAvailable; the type name
    * is appended only when non-empty, and the subtype only inside a present type. Any Error or
    * Exception, such as a null ConnectivityManager, returns extras unchanged, which may be null.
    */
   private Map addNetworkInfo(Context context, Map extras) {
      try {
         ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecryptor.decrypt(""));
         NetworkInfo networkInfo = cm.getActiveNetworkInfo();
         boolean online = false;
         String typeName = null;
         String extra = null;
         // With no active network, online stays false and both names stay null, so only the
         // offline marker is written.
         if (networkInfo != null) {
            online = networkInfo.isAvailable();
            typeName = networkInfo.getTypeName();
            extra = networkInfo.getSubtypeName();
         }

         StringBuilder status = new StringBuilder();
         status.append(StringDecryptor.decrypt(online ? "" : ""));
         if (!TextUtils.isEmpty(typeName)) {
            status.append(StringDecryptor.decrypt(""));
            status.append(typeName);
            if (!TextUtils.isEmpty(extra)) {
               status.append(StringDecryptor.decrypt(""));
               status.append(extra);
            }

            status.append(StringDecryptor.decrypt(""));
         }

         // When a map is given, the caller's own map receives the entry.
         Map result = extras;
         if (extras == null) {
            result = new HashMap();
         }

         result.put(StringDecryptor.decrypt(""), status.toString());
         return result;
      } catch (Error error) {
         return extras;
      } catch (Exception e) {
         return extras;
      }
   }

   /**
    * Lazily creates the singleton under the class lock; getInstance calls this while already
    * holding that same reentrant monitor.
    */
   private static void initInstance() {
      synchronized(EventLogger.class) {
         if (instance == null) {
            instance = new EventLogger();
         }

      }
   }

   /**
    * Copies params into a new HashMap, so the sinks receive a map separate from the caller's; null
    * or empty params pass null instead. Every enabled sink then gets the same copy, always in the
    * order V, B, R, X, T, Z.
    */
   private void dispatchToSinks(Context context, String channel, String eventName, Map params) {
      Map mapData = null;
      if (params != null && !params.isEmpty()) {
         mapData = new HashMap();
         Iterator iterator = params.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            mapData.put((String)entry.getKey(), entry.getValue());
         }
      }

      if (enableVSink) {
         EventSender.sendInstanceBundleEvent(context, eventName, channel, (Map)mapData);
      }

      if (enableBSink) {
         EventSender.sendMapEvent(context, eventName, channel, (Map)mapData);
      }

      if (enableRSink) {
         EventSender.sendStaticMapEvent(context, eventName, channel, (Map)mapData);
      }

      if (enableXSink) {
         EventSender.sendStaticDeclaredMapEvent(context, eventName, channel, (Map)mapData);
      }

      if (enableTSink) {
         EventSender.sendStaticBundleEvent(context, eventName, channel, (Map)mapData);
      }

      if (enableZSink) {
         EventSender.sendJsonEvent(context, eventName, channel, (Map)mapData);
      }

   }

   /**
    * Rejects a null context or an empty channel, banner or index, logs an error and returns false;
    * callers then drop the whole event, including the listener callback.
    */
   private boolean validateArgs(Context context, String channel, String banner, String index) {
       if (context == null || TextUtils.isEmpty(channel) || TextUtils.isEmpty(banner) || TextUtils.isEmpty(index)) {
           AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
           return false;
       }
       return true;
   }

   /**
    * A null or empty value keeps fallback. Otherwise Boolean.parseBoolean is true only for "true",
    * ignoring case, so a stored "yes" or "1" turns the flag off rather than keeping fallback.
    */
   private boolean parseBooleanOr(String value, boolean fallback) {
      try {
         return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : fallback;
      } catch (Exception e) {
         return fallback;
      }
   }

   /**
    * The instance is read after the synchronized block, outside the lock.
    */
   public static EventLogger getInstance() {
      synchronized(EventLogger.class) {
         if (instance == null) {
            initInstance();
         }
      }

      return instance;
   }

   /**
    * Returns one constant above 720 days; otherwise it returns the day count followed by a
    * constant, e.g. 30 days gives "30" plus that constant.
    */
   public static String getDayBucket(Context context) {
      int days = getDaysElapsed(context);
      return days > 720 ? StringDecryptor.decrypt("") : "" + days + StringDecryptor.decrypt("");
   }

   /**
    * The key is laid out as prefix, separator, index, separator, banner, so index comes before
    * banner even though the parameters list banner first.
    */
   private String buildKey(Context context, String prefix, String banner, String index) {
       return prefix + StringDecryptor.decrypt("") + index + StringDecryptor.decrypt("") + banner;
   }

   /**
    * Counts whole days between the stored timestamp's local midnight and today's local midnight.
    * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so zeroing them
    * snaps both times to midnight in the default time zone. For example, a timestamp of yesterday
    * 23:50 checked today at 00:10 gives 1.
    */
   public static int getDaysElapsed(Context context) {
      int days = -1;

      try {
         long installTimeMillis = AdvertisingIdManager.getInstance(context).getTimestamp();
         Calendar installDate = Calendar.getInstance();
         installDate.setTimeInMillis(installTimeMillis);
         installDate.set(11, 0);
         installDate.set(12, 0);
         installDate.set(13, 0);
         installDate.set(14, 0);
         long installMidnight = installDate.getTimeInMillis();
         Calendar today = Calendar.getInstance();
         today.set(11, 0);
         today.set(12, 0);
         today.set(13, 0);
         today.set(14, 0);
         long todayMidnight = today.getTimeInMillis();
         days = Long.valueOf((todayMidnight - installMidnight) / 86400000L).intValue();
      } catch (Exception ignored) {
      }

      // Clamps negative results to 0; these come from the -1 default left by an exception, or from
      // a timestamp later than today.
      return days >= 0 ? days : 0;
   }

   /**
    * Uses the same timestamp as formatCachedTime but the primary date format, with the same
    * constant on failure.
    */
   public static String formatStoredDate(Context context) {
      try {
         long dateMillis = AdvertisingIdManager.getInstance(context).getTimestamp();
         return DateFormats.dateFormat.format(new Date(dateMillis));
      } catch (Exception e) {
         return StringDecryptor.decrypt("");
      }
   }

   /**
    * Uses the package's firstInstallTime rather than the stored timestamp; NameNotFoundException
    * or any other failure returns the fallback string.
    */
   public static String getInstallDateTime(Context context) {
      try {
         PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         long installTimeMillis = pi.firstInstallTime;
         return DateFormats.dateFormatSecondary.format(new Date(installTimeMillis));
      } catch (Exception e) {
         return StringDecryptor.decrypt("");
      }
   }

   /**
    * Same install time as getInstallDateTime, formatted with the primary date format.
    */
   public static String getInstallDate(Context context) {
      try {
         PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         long installTimeMillis = pi.firstInstallTime;
         return DateFormats.dateFormat.format(new Date(installTimeMillis));
      } catch (Exception e) {
         return StringDecryptor.decrypt("");
      }
   }

   /**
    * Reads eight local values in applyFlags' parameter order (B, R, V, X, T, Z, extra map,
    * delayed), each falling back to that flag's current value. All arguments are evaluated before
    * applyFlags runs, so an exception in any read leaves every flag unchanged.
    */
   private void loadFlags(Context context) {
      try {
         this.applyFlags(
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableBSink),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableRSink),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableVSink),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableXSink),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableTSink),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableZSink),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.useExtraMap),
                 this.parseBooleanOr(AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt("")), this.enableDelayedDispatch)
         );
      } catch (Exception e) {
      }

   }

   // Reloads the sink flags at most once per minIntervalMillis.
   private void refreshFlagsIfStale(Context context) {
      try {
        long lastTimestamp = AdUtils.getLong(context, StringDecryptor.decrypt(""));
        long currentTimestamp = System.currentTimeMillis();
        // If the clock moves backwards the difference turns negative, and no reload happens until
        // it again exceeds the interval.
        if (currentTimestamp - lastTimestamp > this.minIntervalMillis) {
           this.loadFlags(context);
           // loadFlags swallows its own exceptions, so the timestamp is stored even when reading
           // the values failed, and the next retry waits a full interval.
           AdUtils.putLong(context, StringDecryptor.decrypt(""), currentTimestamp);
        }
      } catch (Exception e) {
         // A failure is only logged for debugging; the event still goes out with the current
         // flags.
         AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
      }

   }

   /**
    * The only log method that refreshes flags before dispatching; the listener gets
    * trackImpression after the sinks have run.
    */
   @Override
   public void logEvent(Context context, String channel, String banner, String index, Map<String, String> extras) {
       if (!validateArgs(context, channel, banner, index)) {
           return;
       }
       refreshFlagsIfStale(context);
       String key = buildKey(context, StringDecryptor.decrypt(""), banner, index);

       AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + channel);
       this.dispatchToSinks(context, channel, key, extras);
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().trackImpression(context, channel, banner, index, extras);
       }

   }

   /**
    * Follows logEvent's flow without refreshing flags; the listener gets trackClick.
    */
   @Override
   public void logPageView(Context context, String channel, String banner, String index, Map<String, String> extras) {
       if (!validateArgs(context, channel, banner, index)) {
           return;
       }
       String key = buildKey(context, StringDecryptor.decrypt(""), banner, index);

       AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + channel);
       this.dispatchToSinks(context, channel, key, extras);
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().trackClick(context, channel, banner, index, extras);
       }

   }

   /**
    * Follows logEvent's flow without refreshing flags; the listener gets trackError.
    */
   @Override
   public void logAction(Context context, String channel, String banner, String index, Map<String, String> extras) {
       if (!validateArgs(context, channel, banner, index)) {
           return;
       }
       String key = buildKey(context, StringDecryptor.decrypt(""), banner, index);

       AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + channel);
       this.dispatchToSinks(context, channel, key, extras);
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().trackError(context, channel, banner, index, extras);
       }

   }

   /**
    * Only a null context stops this method, so an empty channel, banner or index still reaches the
    * listener and buildKey. The listener is told before anything else, even when delayed dispatch
    * is off.
    */
   @Override
   public void logLabeledEvent(Context context, String channel, String banner, String index, String label, Map<String, String> params) {
       if (context == null) {
           return;
       }
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().trackConversion(context, channel, banner, index, label, params);
       }

       String key = this.buildKey(context, StringDecryptor.decrypt(""), banner, index);

       AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + channel + StringDecryptor.decrypt("") + label);
       if (!this.enableDelayedDispatch) {
           return;
       }
       // When params is non-null, it gains the network summary in place; the sinks then get label,
       // not channel, as their channel argument.
       Map extras = this.addNetworkInfo(context, params);

       this.dispatchToSinks(context, label, key, extras);

   }

   /**
    * Queues the event in PendingStore before notifying the listener; no arguments are checked.
    */
   @Override
   public void logPurchase(Context context, String channel, AdConfig event) {
       PendingStore.getInstance(context).add(event);
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().reportMpEvent(context, channel, event);
       }

   }

   @Override
   public void logRequest(Context context, String channel, PurchaseEvent event) {
       PendingStore.getInstance(context).add(event);
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().reportLpEvent(context, channel, event);
       }

   }

   @Override
   public void logResponse(Context context, String channel, AdEvent event) {
       PendingStore.getInstance(context).add(event);
       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().reportNativeEvent(context, channel, event);
       }

   }

   /**
    * Dispatches the key to the enabled sinks, then optionally sends a fixed report, notifies the
    * listener with trackVideoEvent and increments ConfigManager2's counter for channel.
    */
   @Override
   public void logRevenue(Context context, String channel, String banner, String index, String network, String unitId, double revenue, Map<String, String> extras, String requestId) {
       if (!validateArgs(context, channel, banner, index)) {
           return;
       }
       String key = this.buildKey(context, StringDecryptor.decrypt(""), banner, index);

       AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + channel);
       this.dispatchToSinks(context, channel, key, extras);
       if (this.useExtraMap) {
           Map report = new HashMap();
           report.put(StringDecryptor.decrypt(""), channel);
           report.put(StringDecryptor.decrypt(""), banner);
           report.put(StringDecryptor.decrypt(""), index);
           report.put(StringDecryptor.decrypt(""), unitId);
           report.put(StringDecryptor.decrypt(""), revenue);
           report.put(StringDecryptor.decrypt(""), requestId);

           // These entries are best-effort: an exception stops the later puts but keeps the
           // earlier ones, and the report is still sent.
           try {
               report.put(StringDecryptor.decrypt(""), getDayBucket(context));
               report.put(StringDecryptor.decrypt(""), formatCachedTime(context));
               report.put(StringDecryptor.decrypt(""), formatStoredDate(context));
               report.put(StringDecryptor.decrypt(""), getInstallDateTime(context));
               report.put(StringDecryptor.decrypt(""), getInstallDate(context));
               report.put(StringDecryptor.decrypt(""), AdUtils.isActive(context) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
           } catch (Exception e) {
           }

           AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + report);

           // These six sends ignore the per-sink flags, so the report goes to all of them whenever
           // useExtraMap is true.
           EventSender.sendMapEvent(context, defaultEventName, (String)null, report);
           EventSender.sendStaticMapEventFiltered(context, defaultEventName, (String)null, report, false);
           EventSender.sendInstanceBundleEvent(context, defaultEventName, (String)null, report);
           EventSender.sendStaticDeclaredMapEvent(context, defaultEventName, (String)null, report);
           EventSender.sendStaticBundleEvent(context, defaultEventName, (String)null, report);
           EventSender.sendJsonEventFiltered(context, defaultEventName, (String)null, report, false);
       }

       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().trackVideoEvent(context, channel, banner, index, network, unitId, extras);
       }

       // Runs on every call that passes validation, whatever useExtraMap or the listener state.
       ConfigManager2.getInstance(context).incrementCounter(channel);
   }

   /**
    * Looks up requestId in EventStore, removes it from PendingStore, dispatches the key, then
    * sends a report and starts a session when useExtraMap is set.
    */
   @Override
   public void logLaunch(Context context, String channel, String banner, String index, String network, String unitId, Map<String, String> extras, String requestId) {
       if (!validateArgs(context, channel, banner, index)) {
           return;
       }
       boolean hasRecord = false;

       // A lookup that throws counts as no record.
       try {
           hasRecord = EventStore.getInstance(context).hasRecord(requestId);
       } catch (Exception e) {
       }

       // The removal happens before any sending, so the request is gone from PendingStore even if
       // a later step throws.
       PendingStore.getInstance(context).remove(requestId);
       String key = this.buildKey(context, StringDecryptor.decrypt(""), banner, index);

       AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + channel + StringDecryptor.decrypt("") + requestId);
       this.dispatchToSinks(context, channel, key, extras);
       if (this.useExtraMap) {
           Map report = new HashMap();
           report.put(StringDecryptor.decrypt(""), channel);
           report.put(StringDecryptor.decrypt(""), banner);
           report.put(StringDecryptor.decrypt(""), index);
           report.put(StringDecryptor.decrypt(""), network);
           report.put(StringDecryptor.decrypt(""), unitId);
           report.put(StringDecryptor.decrypt(""), hasRecord ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));

           try {
               report.put(StringDecryptor.decrypt(""), AdUtils.isActive(context) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
           } catch (Exception e) {
           }

           // The lookup is by network, not requestId; an empty or missing value leaves the entry
           // out.
           String storedValue = PendingStore.getInstance(context).get(network);
           if (!TextUtils.isEmpty(storedValue)) {
               report.put(StringDecryptor.decrypt(""), storedValue);
           }

           AppLogger.verboseWhenDebugFileAlt(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + report);

           EventSender.sendMapEvent(context, fallbackEventName, (String)null, report);
           EventSender.sendStaticMapEventFiltered(context, fallbackEventName, (String)null, report, false);
           EventSender.sendInstanceBundleEvent(context, fallbackEventName, (String)null, report);
           EventSender.sendStaticDeclaredMapEvent(context, fallbackEventName, (String)null, report);
           EventSender.sendStaticBundleEvent(context, fallbackEventName, (String)null, report);
           EventSender.sendJsonEventFiltered(context, fallbackEventName, (String)null, report, false);
           // The session starts with the same report map that was just sent.
           SessionTimer.getInstance(context).startSession(report);
       }

       if (AdManager.getInstance(context).getListener() != null) {
           AdManager.getInstance(context).getListener().trackCustomEvent(context, channel, banner, index, network, unitId, extras, requestId);
       }

   }

   /**
    * Overwrites all eight fields together on every call, then logs the new values in debug builds.
    */
   public void applyFlags(boolean bSink, boolean rSink, boolean vSink, boolean xSink, boolean tSink, boolean zSink, boolean extraMap, boolean delayedDispatch) {
      this.enableBSink = bSink;
      this.enableRSink = rSink;
      this.enableVSink = vSink;
      this.enableXSink = xSink;
      this.enableTSink = tSink;
      this.enableZSink = zSink;
      this.enableDelayedDispatch = delayedDispatch;
      this.useExtraMap = extraMap;
      AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + bSink + StringDecryptor.decrypt("") + rSink + StringDecryptor.decrypt("") + vSink + StringDecryptor.decrypt("") + xSink + StringDecryptor.decrypt("") + tSink + StringDecryptor.decrypt("") + zSink + StringDecryptor.decrypt("") + delayedDispatch + StringDecryptor.decrypt("") + extraMap);
   }

   /**
    * Reloads unconditionally, skipping the interval check and leaving the stored timestamp as it
    * was, so the next logEvent may reload again.
    */
   public void refreshFlags(Context context) {
      this.loadFlags(context);
   }
}
