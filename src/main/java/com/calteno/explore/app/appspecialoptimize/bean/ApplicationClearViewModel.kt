/*
 * Holds one shared LiveData of AppClearInfo lists keyed by string for the whole app.
 */
package com.calteno.explore.app.appspecialoptimize.bean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object ApplicationClearViewModel: ViewModel() {
    var applicationClearTotalData: MutableLiveData<HashMap<String,List<AppClearInfo>>> = MutableLiveData()
}
