/*
 * Static helpers that read the Android package manager, build properties and display metrics.
 * isSpecialDevice compares the manufacturer, build ID, brand and lowercased model with decoded
 * strings. It also asks canResolveIntent whether one explicit activity intent resolves, and it
 * returns true at the first match. The pixel helpers read the resource display metrics, and
 * isAllowed draws a fresh random number on each call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.calteno.explore.StringDecoder;

import java.util.List;
import java.util.Random;

public class DeviceUtils2 {
  public static boolean canResolveIntent(Context context, Intent intent) {
    List<ResolveInfo> resolveInfo = context.getPackageManager().
                                    queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
    // Any matching activity is enough; an empty list from the package manager yields false.
    if (resolveInfo.size() > 0) {
      return true;
    }
    return false;
  }

  public static boolean isSpecialDevice(Context context) {
    if (StringDecoder.decode("").equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
      return true;
    }

    Intent intent = new Intent(StringDecoder.decode(""));
    // if it is specialDevice
    intent.setClassName(StringDecoder.decode(""),
        StringDecoder.decode(""));
    if (canResolveIntent(context, intent)) {
      return true;
    }

    if (StringDecoder.decode("").equalsIgnoreCase(Build.ID)) {
      return true;
    }

    if (StringDecoder.decode("").equalsIgnoreCase(Build.BRAND)) {
      return true;
    }

    // Build.MODEL is checked for null before lowercasing, and the test is a substring match rather
    // than equality.
    if (Build.MODEL != null) {
      String model = Build.MODEL.toLowerCase();
      if (model.contains(StringDecoder.decode(""))
          || model.contains(StringDecoder.decode(""))) {
        return true;
      }
    }
    return false;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds to the nearest pixel, for example 3 dp at density 1.5
    // gives 4.5 + 0.5 = 5.
    return (int) (dp * density + 0.5f);
  }

  public static String getDeviceInfo(Context context) {
    return Build.MANUFACTURER;
  }

  // true in about percent of the calls
  public static boolean isAllowed(int percent) {
    // nextInt(100) yields 0 to 99, so percent 30 passes for 30 of the 100 values, 0 or less never
    // passes and 100 or more always does.
    return new Random().nextInt(100) < percent;
  }

}
