package com.file.discoverer;

import com.file.discoverer.content.ZFileBean;

import java.util.List;

/** Receives the files a query found, on the main thread. */
public interface FileQueryCallback {
    void onFilesLoaded(List<ZFileBean> files);
}
