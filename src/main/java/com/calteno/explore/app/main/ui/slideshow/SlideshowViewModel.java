/*
 * Holds the slideshow screen's text, set once in the constructor; getText hands it out typed as
 * LiveData, which offers observers no setter.
 */
package com.calteno.explore.app.main.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calteno.explore.StringDecoder;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue(StringDecoder.decode(""));
    }

    public LiveData<String> getText() {
        return mText;
    }
}
