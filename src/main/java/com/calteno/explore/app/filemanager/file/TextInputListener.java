package com.calteno.explore.app.filemanager.file;

/**
 * Text Input listener
 *
 */
public interface TextInputListener {

    /**
     * 输入的文本确认事件
     */
    void onTextConfirmed(String text);
}
