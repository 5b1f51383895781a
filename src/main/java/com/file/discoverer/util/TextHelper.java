package com.file.discoverer.util;

import com.file.discoverer.content.AppSettings;

/**
 * @Description 文本辅助工具类
 */
public final class TextHelper {
    /**
     * 解析文本内容
     *
     * @param originalText 原始文本内容
     * @return 解析完成后的文本
     */
    public final static String resolveText(String originalText) {
        return AppSettings.resolveText(originalText);
    }
}
