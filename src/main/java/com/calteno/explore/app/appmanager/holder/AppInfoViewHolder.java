/*
 * Holds the views of one app row in a RecyclerView list, bound by ButterKnife in the constructor,
 * together with the AppEntry that row currently shows. The adapter sets entry, and updateSizeText
 * then picks the size text from it.
 */
package com.calteno.explore.app.appmanager.holder;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.mobile.file.master.R;

import unnamed.AppEntry;

public class AppInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.eu)
    public ImageView mAppIcon;
    @BindView(R.id.ex)
    public TextView mTitle;
    @BindView(R.id.et)
    public TextView mDate;
    @BindView(R.id.f4)
    public TextView mSize;
    @BindView(R.id.a27)
    public ProgressBar mProgressBar;
    @BindView(R.id.f3)
    public AppCompatCheckBox checkBox;
    public AppEntry entry;

    public AppInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Needs entry to be set first. A non-null sizeDescription always wins. Otherwise sizeStr is
     * shown only while size is -1, meaning not yet measured. For any other size the text is left
     * as it was.
     */
    public void updateSizeText(CharSequence sizeStr) {
        if (entry.sizeDescription != null) {
            SpannableString spanableInfo = new SpannableString(entry.sizeDescription);
            mSize.setText(spanableInfo);
        } else if (entry.size == -1) {
            // size not known yet, show the given text
            mSize.setText(sizeStr);
        }
    }
}
