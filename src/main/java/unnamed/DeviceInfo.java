package unnamed;

import android.os.Build;

import org.json.JSONObject;

/**
 * Provides information about the current device.
 */
public final class DeviceInfo {
    /**
     * @return The current Android SDK version.
     */
    public static String getOsVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    /**
     * @return The platform.
     */
    public static String getPlatform() {
        return "Android";
    }

    /**
     * @return A {@code JSONObject} with key/values that represent a device.
     */
    public static JSONObject getDeviceJson() {
        JSONObject deviceMap = new JSONObject();
        JsonUtils.putString(deviceMap, "deviceType", getDeviceType());
        JsonUtils.putString(deviceMap, "osVersion", getOsVersion());
        JsonUtils.putString(deviceMap, "", getPlatform());
        return deviceMap;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + "; " + Build.MODEL;
    }
}
