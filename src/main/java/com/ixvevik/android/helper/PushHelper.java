/*
 * Static accessors for flags, tokens and ids that are read through the NotifyCallback in
 * RemindSdkInitializer. With no config set, flags read false, values read empty and local mode
 * reads true. Token and id lookups build their key through buildKey according to local mode. An
 * empty result falls back to one of two decoded constants, chosen by local mode. send and forward
 * calls are dropped when there is no config.
 */
package com.ixvevik.android.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calteno.explore.StringDecoder;

public class PushHelper {

    public static boolean isEnabled(){
        // The true default applies only inside the callback. With no config this returns false.
        return queryFlag(StringDecoder.decode(""), true);
    }

    public static void sendIntent(Context context, Intent intent){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        if(_p != null)
            _p.send(context, intent);
    }

    public static boolean isAlertEnabled(){
        return queryFlag(StringDecoder.decode(""), true);
    }

    public static String getToken(Context context){
        // TextUtils.isEmpty also catches null, so a null or empty value takes the mode-dependent
        // fallback.
        String t = readValue(buildKey(StringDecoder.decode("")));
        if(TextUtils.isEmpty(t))
            t = isLocalMode() ? StringDecoder.decode("") : StringDecoder.decode("");

        return t;
    }

    /**
     * Works like getToken, but the caller supplies the base key before buildKey adjusts it.
     */
    public static String getTokenFor(String p){

        String t = readValue(buildKey(p));
        if(TextUtils.isEmpty(t))
            t = isLocalMode() ? StringDecoder.decode("") : StringDecoder.decode("");

        return t;
    }

    /**
     * The context argument is not used.
     */
    public static String getDeviceId(Context context){
        String t = readValue(buildKey(StringDecoder.decode("")));
        if(TextUtils.isEmpty(t))
            t = isLocalMode() ? StringDecoder.decode("") : StringDecoder.decode("");

        return t;
    }

    public static String getAppId(){
        String t = readValue(buildKey(StringDecoder.decode("")));
        if(TextUtils.isEmpty(t))
            t = isLocalMode() ? StringDecoder.decode("") : StringDecoder.decode("");

        return t;
    }

    // Non-local mode reads keys with an extra suffix
    private static String buildKey(String p){
        return isLocalMode() ? p : p + StringDecoder.decode("");
    }

    private static boolean queryFlag(String key, boolean def){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        // With no config the result is false whatever def is.
        return _p != null ? _p.getFlag(key, def) : false;
    }

    private static String readValue(String key){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        // An empty result here triggers the fallback in every caller.
        return _p != null ? _p.getValue(key) : "";
    }

    public static String getDefaultToken(){
        // Unlike getToken, the key is used without buildKey, and the fallback does not depend on
        // local mode.
        String t = readValue(StringDecoder.decode(""));
        if(TextUtils.isEmpty(t))
            t = StringDecoder.decode("");
        return t;
    }

    public static String getDefaultAppId(){
        String t = readValue(StringDecoder.decode(""));
        if(TextUtils.isEmpty(t))
            t = StringDecoder.decode("");
        return t;
    }

    public static boolean isTestMode(){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        return _p != null ? _p.isTest() : false;
    }

    public static boolean isLocalMode(){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        // Defaulting to true means that with no config, buildKey keeps the bare key and the
        // fallbacks pick their local-mode branch.
        return _p != null ? _p.isLocal() : true;
    }

    public static void forwardEvent(Context context, Intent intent){
        NotifyCallback _p = RemindSdkInitializer.INSTANCE.getConfig();
        if(_p != null)
            _p.forward(context, intent);
    }

    public static boolean canPush(Context context){
        // Both the flag and local mode are required. With no config the flag reads false, so this
        // returns false.
        return queryFlag(StringDecoder.decode(""), true) && isLocalMode();
    }
}
