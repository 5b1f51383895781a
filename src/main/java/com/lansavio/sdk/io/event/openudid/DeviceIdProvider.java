package com.lansavio.sdk.io.event.openudid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.calteno.explore.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

class DeviceIdProvider {

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private static String getAndroidId(Context context) {
        String androidId =
            Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        if (StringDecoder.decode("").equals(androidId)) {
            androidId = null;
        }
        return androidId;
    }

    private static String getReflectedUdid(Context context) {
        UdidReflector.invokeReset();
        return UdidReflector.getReflectedId(context);
    }

    private static String getUdidFromFiles() {
        String[] filePaths = new String[] {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        };
        for (String filePath : filePaths) {
            try {
                String udid = readFirstLine(filePath);
                if (!TextUtils.isEmpty(udid)) {
                    return udid;
                }
            } catch (Throwable t) {
                //ignore
            }
        }
        return null;
    }

    private static String getMacFromNetworkInterfaces() {
        String result = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!StringDecoder.decode("").equals(networkInterface.getName()) &&
                    !StringDecoder.decode("").equals(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    break;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : address) {
                    buf.append(String.format(StringDecoder.decode(""), b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                result = buf.toString().toLowerCase(Locale.getDefault());
                break;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager manager =
                (WifiManager) context.getSystemService(StringDecoder.decode(""));

            if (isPermissionGranted(
                context, StringDecoder.decode(""))) {
                WifiInfo info = manager.getConnectionInfo();
                return info.getMacAddress();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static String getSerialNumber() {
        String serialNumber = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serialNumber = Build.SERIAL; // API 9
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> clazz = Class.forName(StringDecoder.decode(""));
                Method method = clazz.getMethod(StringDecoder.decode(""));

                serialNumber = (String) method.invoke(clazz);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return !StringDecoder.decode("").equalsIgnoreCase(serialNumber) ?
            serialNumber : null;
    }

    static String getDeviceId(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SdkLogger.getInstance().info(StringDecoder.decode(""));

            deviceId = getReflectedUdid(context);
            SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getWifiMacAddress(context);
                SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getAndroidId(context);
                    SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getSerialNumber();
                        SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            SdkLogger.getInstance().info(StringDecoder.decode(""));

            deviceId = getReflectedUdid(context);
            SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMacFromNetworkInterfaces();
                SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                if (TextUtils.isEmpty(deviceId)) {
                    if (isPermissionGranted(context,
                        StringDecoder.decode(""))) {
                        deviceId = getUdidFromFiles();
                        SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);
                    } else {
                        deviceId = getWifiMacAddress(context);
                        SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);
                    }
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getAndroidId(context);
                    SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getSerialNumber();
                        SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            SdkLogger.getInstance().info(StringDecoder.decode(""));

            deviceId = getReflectedUdid(context);
            SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getSerialNumber();
                SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getAndroidId(context);
                    SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getMacFromNetworkInterfaces();
                        SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);

                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = getWifiMacAddress(context);
                            SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);
                        }
                    }
                }
            }
        } else {
            SdkLogger.getInstance().info(StringDecoder.decode(""));

            deviceId = getAndroidId(context);
            SdkLogger.getInstance().info(StringDecoder.decode("") + deviceId);
        }

        SdkLogger.getInstance().debug(StringDecoder.decode("") + deviceId);

        return deviceId;
    }

    private static String readFirstLine(String file) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader, 1024);
            line = bufferedReader.readLine();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                //ignore
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }
        return line;
    }

    private static boolean isPermissionGranted(Context context,
                                               String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.hasPermissions(context, permission)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

}
