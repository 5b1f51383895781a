/*
 * Reads a whole InputStream into a String. It decodes through an InputStreamReader with a named
 * charset and appends 1024-char chunks until end of stream.
 */
package com.calteno.explore.utils;

import com.calteno.explore.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * InputStream相关
 */
public class StreamUtils {

  /**
   * 从输入流中读取字符串
   */
  public static String readStream(InputStream stream) throws IOException {
    char[] buffer = new char[1024];
    int n = 0;
    StringBuilder sb = new StringBuilder();
    // The reader is never closed here, so the caller still owns the stream. An unsupported charset
    // name surfaces as an IOException.
    Reader in = new InputStreamReader(stream, StringDecoder.s(""));
    while ((n = in.read(buffer, 0, buffer.length)) >= 0) {
      sb.append(buffer, 0, n);
    }
    return sb.toString();
  }
}
