/*
 * Schedules Runnables either on the main thread or on a single background HandlerThread that is
 * created on first use. Work posted off the main thread runs one task at a time on that thread.
 */
package com.calteno.explore.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calteno.explore.StringDecoder;

/**
 * 线程相关工具类
 */
public class ThreadUtils {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private static Handler workerHandler = null;

  /**
   * 在工作线程 执行 runnable
   * @param delay 延迟时间
   */
  public static synchronized void postDelayed(Runnable run, long delay) {
    // Created under the class lock, so concurrent first calls start only one thread. That thread
    // is never quit.
    if (workerHandler == null) {
      HandlerThread workThread = new HandlerThread(StringDecoder.s(""));
      workThread.start();
      workerHandler = new Handler(workThread.getLooper());
    }
    workerHandler.postDelayed(run, delay);
  }

  /**
   * 在主线程 执行 runnable
   * @param delay 延迟时间
   */
  public static synchronized void postOnMain(Runnable run, long delay) {
    // delay is in milliseconds; the main-thread handler exists from class load.
    mainHandler.postDelayed(run, delay);
  }

  /**
   * 在工作线程 立即执行 runnable
   */
  public static synchronized void post(Runnable run) {
    // A delay of 0 still queues the task on the worker thread rather than running it inline.
    postDelayed(run, 0);
  }
}
