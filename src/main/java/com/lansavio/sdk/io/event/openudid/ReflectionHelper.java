/*
 * Looks up a public static method by name and parameter types, then calls it with a null receiver.
 * Failures in the lookup or the call, and anything the method throws, surface as exceptions to the
 * caller.
 */
package com.lansavio.sdk.io.event.openudid;

import java.lang.reflect.Method;

/** Calls a static method by class and method name. */
public class ReflectionHelper {
    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object... args) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(null, args);
    }
}
