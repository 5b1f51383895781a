/*
 * Keeps a single process-wide LiveData of virus app groups that every observer shares.
 */
package com.calteno.explore.app.security.bean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object VirusAppViewModel : ViewModel() {
    @JvmStatic
    var virusAppInfoListData: MutableLiveData<List<VirusAppGroup>> = MutableLiveData()
}
