/*
 * A single process-wide instance, so every observer shares these selected file groups.
 */
package com.calteno.explore.app.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object LargeFileSelectedModel : ViewModel() {

    var selectFileList = MutableLiveData<List<FileGroup>>()
}
