package com.calteno.explore.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

// Whether the install's attribution data allows the full set of screens; false until attribution says so.
public class ATDataViewModel {
    private static final MutableLiveData<Boolean> atData = new MutableLiveData<>(false);

    public static LiveData<Boolean> getAtDataModel() {
        return atData;
    }
}
