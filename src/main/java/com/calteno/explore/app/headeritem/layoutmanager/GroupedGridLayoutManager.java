/*
 * Installs a span lookup that asks the adapter for the type of each position.
 */
package com.calteno.explore.app.headeritem.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calteno.explore.app.headeritem.GroupedRecyclerViewAdapter;

// A grid of a grouped adapter's children; headers and footers take a whole row.
public class GroupedGridLayoutManager extends GridLayoutManager {
    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, a header fills a row by itself and children sit three to a
                // row; each call walks the groups through locate.
                return adapter.getItemViewType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : spanCount;
            }
        });
    }
}
