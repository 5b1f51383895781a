/*
 * Holds the ad-slot row of the feature guide list. Its constructor binds the container and at once
 * asks AdLoader3 for an ad in it. The container is made visible only when the load callback
 * reports success, and each new holder instance makes its own request.
 */
package com.calteno.explore.app.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import unnamed.AdLoader3;

public class FeatureAdViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.wg)
    public LinearLayout mAdContainer;

    public FeatureAdViewHolder(final View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        AdLoader3.loadAd(mAdContainer.getContext(), mAdContainer, StringDecoder.decode(""), 10, new AdLoader3.AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                try {
                    // Runs only on a successful load; until then the container keeps the
                    // visibility set by its layout.
                    mAdContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }
}
