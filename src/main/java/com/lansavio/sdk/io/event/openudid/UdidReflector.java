package com.lansavio.sdk.io.event.openudid;

import android.content.Context;

import com.calteno.explore.StringDecoder;

public class UdidReflector {

    public static void invokeReset() {
        try {
            ReflectionHelper.invokeStatic(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                new Class[0]
            );
        } catch (Throwable throwable) {
            SdkLogger.getInstance().error(StringDecoder.decode("") + throwable.getMessage());
        }
    }

    public static String getReflectedId(Context context) {
        try {
            Object id = ReflectionHelper.invokeStatic(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                new Class[] {Context.class},
                context
            );
            if (id != null && String.class.isInstance(id)) {
                return (String) id;
            }
        } catch (Throwable throwable) {
            SdkLogger.getInstance().error(StringDecoder.decode("") + throwable.getMessage());
        }
        return null;
    }

}
