/*
 * Converts objects to and from JSON text with Gson, creating a new Gson for each call. It returns
 * null for null input or when conversion fails.
 */
package com.calteno.explore.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.calteno.explore.StringDecoder;

/**
 * 序列化和反序列化 Json
 */
public class JsonUtils {
  public static String toJson2(Object obj) {
    if (obj == null) {
      return null;
    }
    try {
      Gson gson = new Gson();
      return gson.toJson(obj);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A null result can mean null input, a parse failure (which logs the input text) or JSON whose
   * value is the literal null.
   */
  public static <T> T fromJson2(String json, Class<T> type) {
    if (json == null) {
      return null;
    }
    try {
      Gson gson = new Gson();
      return gson.fromJson(json, type);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(StringDecoder.s(""), StringDecoder.s("") + json);
    }
    return null;
  }
}
