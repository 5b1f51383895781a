/*
 * A plain Preference row with the same value text and arrow widget as the list variant. The three
 * shorter constructors chain down to the four-argument one, so the widget layout is set in one
 * place. onBindViewHolder caches the two views, and setValue and setVisibilityOfArrow act only
 * once a row has been bound.
 */
package com.calteno.explore.app.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.calteno.mobile.file.master.R;

public class AdvancedPreference extends Preference {
    protected TextView valueText;
    protected ImageView arrowView;

    public AdvancedPreference(Context context) {
        // Null attributes fall through to the defaults chosen by the two-argument constructor.
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        this.valueText = holder.itemView.findViewById(R.id.adg);
        this.arrowView = holder.itemView.findViewById(R.id.fs);
    }

    public void setValue(String value) {

        // Ignored before the first bind, so the text must be set from a bind or later.
        if (valueText != null) {
            valueText.setText(value);
        }
    }

    public void setVisibilityOfArrow(boolean visible) {
        if (arrowView != null) {
            arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public AdvancedPreference(Context context, AttributeSet attrs) {
        // Uses the library's preferenceStyle attribute as the default style.
        this(context, attrs, R.attr.preferenceStyle);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyle) {
        // Passes the same value as both the style attribute and the style resource.
        this(context, attrs, defStyle, defStyle);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        setWidgetLayoutResource(R.layout.jy);
    }
}
