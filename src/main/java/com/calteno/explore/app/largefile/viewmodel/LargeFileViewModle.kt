/*
 * A single process-wide instance publishing the latest LargeFileManager snapshot to every observer
 * through LiveData.
 */
package com.calteno.explore.app.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calteno.explore.data.largefile.LargeFileManager

object LargeFileViewModle : ViewModel() {

    var largeFileData = MutableLiveData<LargeFileManager.Snapshot>()
}
