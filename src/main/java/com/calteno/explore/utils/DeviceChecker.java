/*
 * Reports the device manufacturer as analytics events. check builds a one-entry map from the
 * lowercased Build.MANUFACTURER and sends a first-run event once, guarded by a stored flag. It
 * then matches the manufacturer against a configured string and, on a match, calls reportDevice.
 * reportDevice sets a preference flag and sends the same map through several event channels.
 */
package com.calteno.explore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calteno.explore.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.Preferences;
import unnamed.Analytics;
import unnamed.ConfigManager;
import unnamed.EventSender;

/**
 * 设备检查
 */
public class DeviceChecker {
  /**
   * The flag is set before any event is sent, and every channel receives the same map instance.
   */
  private static void reportDevice(Context context, HashMap map) {
    Preferences.getInstance().setBoolean(StringDecoder.s(""), true);
    EventSender.sendStaticMapEvent(context, StringDecoder.s(""), null, map);
    EventSender.sendInstanceBundleEvent(context, StringDecoder.s(""), null, map);
    EventSender.sendStaticBundleEvent(context, StringDecoder.s(""), null, map);
    Analytics.report(StringDecoder.s(""), map);
  }

  /**
   * Every exception is swallowed, so a failure at any step silently skips the remaining steps.
   */
  public static void check(Context context) {
    try {
      String manufacturer = Build.MANUFACTURER.toLowerCase();

      HashMap<String, Object> map = new HashMap<>();
      map.put(StringDecoder.s(""), manufacturer);

      // The flag is written before the events are sent, so this block runs only while the stored
      // flag is still unset.
      if (!Preferences.getInstance().getBooleanOrFalse(StringDecoder.s(""))) {
        Preferences.getInstance().setBoolean(StringDecoder.s(""), true);
        EventSender.sendInstanceBundleEvent(context, StringDecoder.s(""), null, map);
        EventSender.sendStaticBundleEvent(context, StringDecoder.s(""), null, map);
      }

      // A null or empty config skips all matching, because TextUtils.isEmpty treats both as empty.
      String s = ConfigManager.getRawStringChecked();
      // Report once when the manufacturer appears in the configured list
      if (!TextUtils.isEmpty(s)) {
        if (Preferences.getInstance().getBooleanOrFalse(StringDecoder.s(""))) {
          return;
        }
        // If the config contains the separator, it is split, and the manufacturer must equal a
        // whole entry. Otherwise it is enough for the lowercased manufacturer to appear anywhere
        // inside the config text. Both comparisons are case-sensitive.
        if (s.contains(StringDecoder.s(""))) {
          List<String> blackList = Arrays.asList(s.split(StringDecoder.s("")));
          if (blackList.contains(manufacturer)) {
            reportDevice(context, map);
          }
        } else if (s.contains(manufacturer)) {
          reportDevice(context, map);
        }
      }
    } catch (Exception ignored) {
    }
  }
}
