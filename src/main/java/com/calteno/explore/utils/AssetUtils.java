/*
 * Loads a bundled asset file into a String. readAsset opens the file through the context's
 * AssetManager and passes the stream to readText, which copies it in 1024-byte chunks and decodes
 * the bytes with the platform default charset. Any failure yields null.
 */
package com.calteno.explore.utils;

import android.content.Context;
import android.util.Log;

import com.calteno.explore.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetUtils {
  private static final String TAG = StringDecoder.s("");

  /**
   * Returns null for a null stream or on any read error, which is logged. The stream is closed
   * only when reading succeeds.
   */
  private static String readText(InputStream inputStream) {
    if (inputStream == null) {
      return null;
    }
    String result = null;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = -1;
      // The loop ends at end of stream, when read returns -1; a read that returns 0 also ends it.
      while ((len = inputStream.read(buffer)) > 0) {
        bytes.write(buffer, 0, len);
      }
      inputStream.close();
      result = bytes.toString();
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.s("") + e);
    }
    return result;
  }

  public static String readAsset(Context context, String fileName) {
    try {
      // Exceptions from opening the asset, such as a missing file, are swallowed, so callers see
      // null just as for a read failure.
      return readText(context.getAssets().open(fileName));
    } catch (Exception e) {
      return null;
    }
  }
}
