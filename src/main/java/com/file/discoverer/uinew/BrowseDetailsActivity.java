/*
 * Hosts a BrowseDetailFragment and turns the intent extras stored under the KEY_ constants into
 * its arguments. When the show-types key is present, the tabbed factory also receives the
 * suffixes; otherwise the back button is shown. A null intent leaves a bare fragment with no
 * arguments.
 */
package com.file.discoverer.uinew;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.file.discoverer.R;
import com.calteno.explore.StringDecoder;

public class BrowseDetailsActivity extends AppCompatActivity {

    public static final String KEY_TITLES = StringDecoder.decode("");
    public static final String KEY_QUERY_TYPES = StringDecoder.decode("");
    public static final String KEY_SHOW_TYPES = StringDecoder.decode("");
    public static final String KEY_TYPES_SUFFIX = StringDecoder.decode("");
    public static final String KEY_SHOW_BACK = StringDecoder.decode("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browse_details);
        BrowseDetailFragment fragment = new BrowseDetailFragment();
        if (getIntent() != null) {
            String titles = getIntent().getStringExtra(KEY_TITLES);
            String[] queryTypes = getIntent().getStringArrayExtra(KEY_QUERY_TYPES);
            // getExtras is null when the intent carries no extras at all, which also selects the
            // untabbed variant.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(BrowseDetailsActivity.KEY_SHOW_TYPES)) {
                String[] showTypes = getIntent().getStringArrayExtra(BrowseDetailsActivity.KEY_SHOW_TYPES);
                String[] showTypesSuffix = getIntent().getStringArrayExtra(BrowseDetailsActivity.KEY_TYPES_SUFFIX);
                fragment = BrowseDetailFragment.newInstance(titles, queryTypes, showTypes, showTypesSuffix);
            } else {
                fragment = BrowseDetailFragment.newInstance(titles, queryTypes, true);
            }
        }
        // replace swaps out any fragment already in the container, under TAG.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, BrowseDetailFragment.TAG).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates what later getIntent calls return; the fragment is not rebuilt here.
        setIntent(intent);
    }
}
