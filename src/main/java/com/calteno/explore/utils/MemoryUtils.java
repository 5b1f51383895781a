/*
 * Formats byte counts for display and computes whole-number percentages. buildSizeParts repeatedly
 * divides the size by 1024 while it exceeds 900, choosing a unit label at each step. It returns
 * the formatted number and the label as a two-element array, and formatMemory joins the two.
 */
package com.calteno.explore.utils;

import android.app.ActivityManager;

import com.calteno.explore.StringDecoder;

public class MemoryUtils {
  public static String[] toSizeParts(long memorySize) {
    return buildSizeParts(memorySize);
  }

  /**
   * The 900 threshold switches units before a value reaches 1024. For example, 1000 becomes
   * 1000/1024 ≈ 0.98 with the next label. At most five divisions happen, so larger values keep
   * growing under the last label.
   */
  private static String[] buildSizeParts(long size) {
    float fsize = size;
    String as = StringDecoder.s("Ng==");
    if (fsize > 900) {
      as = StringDecoder.s("Py0=");
      fsize /= 1024;
    }
    if (fsize > 900) {
      as = StringDecoder.s("OS0=");
      fsize /= 1024;
    }
    if (fsize > 900) {
      as = StringDecoder.s("My0=");
      fsize /= 1024;
    }
    if (fsize > 900) {
      as = StringDecoder.s("IC0=");
      fsize /= 1024;
    }
    if (fsize > 900) {
      as = StringDecoder.s("JC0=");
      fsize /= 1024;
    }

    // The three branches for values below 100 use the same pattern. Only values of 100 and above
    // use the second pattern.
    if(fsize<1){
      return  new String[]{
              String.format(StringDecoder.s("UUFABQ=="), fsize),as
      };
    }else if (fsize < 10) {
      return new String[]{
          String.format(StringDecoder.s("UUFABQ=="), fsize), as
      };
    } else if (fsize < 100) {
      return new String[]{
          String.format(StringDecoder.s("UUFABQ=="), fsize), as
      };
    }
    return new String[]{
        String.format(StringDecoder.s("UUFCBQ=="), fsize), as
    };
  }
  /**
   * 已使用内存占比
   */
  public static int usedMemoryPercent(ActivityManager.MemoryInfo memInfo){
    //已使用
    return (int) ((memInfo.totalMem-memInfo.availMem)*100f/memInfo.totalMem);
  }

  /**
   * The result is the number followed directly by the unit label, with no separator.
   */
  public static String formatMemory(long memory) {
    String[] parts = buildSizeParts(memory);
    if (parts.length == 2) {
      return parts[0] + parts[1];
    }
    return "";
  }

  /**
   * 计算百分比
   */
  public static int percentOf(long part, long total) {
    // The arithmetic is float, so a total of 0 throws nothing. The int cast then turns the result
    // into Integer.MAX_VALUE for a positive part, or into 0 for a part of 0. For example, 1 of 3
    // gives 33, because the cast truncates 33.3.
    return (int) (part * 100f / total);
  }
}
