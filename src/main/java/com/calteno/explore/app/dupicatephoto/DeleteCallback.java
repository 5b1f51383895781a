/*
 * Reports the paths a delete pass removed and the bytes it freed.
 */
package com.calteno.explore.app.dupicatephoto;

import java.util.List;

public interface DeleteCallback {
    void onDeleteFinished(List<String> deleteFileName, long size);
}
