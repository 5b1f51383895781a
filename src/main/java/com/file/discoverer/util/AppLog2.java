/*
 * Routes tagged and untagged log calls through one private level switch, which checks the config's
 * show-log flag before anything is written. Error calls use level 1 and reach Android's Log.e.
 * Debug calls use level 0 and reach no Log call in any branch. The untagged variants supply a
 * decoded default tag.
 */
package com.file.discoverer.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.file.discoverer.content.AppSettings;
import com.calteno.explore.StringDecoder;

public final class AppLog2 {
    /**
     * 打印Error信息 自定义Tag
     * @param tag
     * @param message
     */
    public final static void errorWithTag(@NonNull String tag, @Nullable String message) {
        logAtLevel(1, tag, message);
    }

    /**
     * 调试消息，当前不输出日志
     *
     * @param message 消息文本
     */
    public final static void debugMessage(@Nullable String message) {
        debugWithTag(StringDecoder.decode(""), message);
    }

    /**
     * 调试消息，当前不输出日志
     *
     * @param tag     标签
     * @param message 消息文本
     */
    public final static void debugWithTag(@NonNull String tag, @Nullable String message) {
        logAtLevel(0, tag, message);
    }

    private final static void logAtLevel(int level, String tag, String message) {
        // The flag is read from the config on every call, so no message is written while it is
        // off, whatever the level.
        if (AppSettings.getConfig().isShowLog()) {
            switch (level) {
                case 0:
                    if (message == null) {
                        StringDecoder.decode("");
                    }
                    break;
                case 1:
                    // A null message is swapped for a decoded fallback text so that Log.e always
                    // gets a string.
                    Log.e(tag, message == null?StringDecoder.decode(""):message);
                    break;
            }
        }
    }

    /**
     * 打印Error信息
     *
     * @param message
     */
    public final static void errorMessage(@Nullable String message) {
        errorWithTag(StringDecoder.decode(""), message);
    }

}
