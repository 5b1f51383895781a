/*
 * A list preference row that, on every bind, hides the arrow and shows text read from the shared
 * Preferences singleton as its current value. It writes right after super.onBindViewHolder has
 * cached the views, so the setters have views to act on whenever the row has them.
 */
package com.calteno.explore.app.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import unnamed.Preferences;

public class TempListPreference extends AdvancedListPreference {
    public TempListPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        setVisibilityOfArrow(false);
        // Read again on each bind, so the shown text follows the stored value whenever the row is
        // rebound.
        setCurrentValue(Preferences.getInstance().getText());
    }

    public TempListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TempListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
