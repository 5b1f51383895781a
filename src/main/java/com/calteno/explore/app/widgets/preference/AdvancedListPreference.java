/*
 * Extends the AndroidX list preference with a widget area holding a current-value text and an
 * arrow icon. Every constructor calls init to install that widget layout, onBindViewHolder caches
 * the two views from the bound row, and the two setters update the cached views. The setters do
 * nothing until a row has been bound, so callers must use them during or after binding.
 */
package com.calteno.explore.app.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.calteno.mobile.file.master.R;

public class AdvancedListPreference extends ListPreference {
    /**
     * Points at the view in the most recently bound row; null before the first bind or when that
     * row has no view with this id.
     */
    protected TextView currentValueText;
    protected ImageView arrowView;

    public AdvancedListPreference(Context context) {
        super(context);

        init();
    }

    private void init() {
        // Kept in one helper so all four constructors install the same widget layout.
        setWidgetLayoutResource(R.layout.jy);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Super binds the standard title and summary first; the lookups below then read the same
        // row.
        super.onBindViewHolder(holder);

        this.currentValueText = holder.itemView.findViewById(R.id.adg);
        this.arrowView = holder.itemView.findViewById(R.id.fs);
    }

    public void setCurrentValue(String value) {
        // Before any bind, or when the row lacks the id, the call is silently ignored rather than
        // throwing.
        if (currentValueText != null) {
            currentValueText.setText(value);
        }
    }

    public void setVisibilityOfArrow(boolean visible) {
        if (arrowView != null) {
            arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public AdvancedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }
}
