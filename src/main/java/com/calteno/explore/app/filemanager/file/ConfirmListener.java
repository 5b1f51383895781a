package com.calteno.explore.app.filemanager.file;

/**
 * Confirm
 *
 */
public interface ConfirmListener {

    /**
     * 确认事件
     */
    void onConfirm();
}
