package com.file.discoverer.common;

import android.view.View;
import android.widget.ImageView;

/** Shows the icon of one kind of file and opens it. */
public abstract class FileTypeHandler {

    public abstract void loadIcon(String filePath, ImageView view);

    public abstract void openFile(String filePath, View view);

    /** The configured icon, or the handler's own when none is configured. */
    protected int resolveIconRes(int configured, int own) {
        return configured != 0 ? configured : own;
    }
}
