/*
 * Holds one list row's view and caches its child views by id, so repeated binds of a recycled row
 * call findViewById only once per id; the setters below are shortcuts built on get.
 */
package com.calteno.explore.app.headeritem;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: the id must name a view of the type the caller expects, or a
     * ClassCastException is thrown at the call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        this.<TextView>get(id).setText(text);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        this.<ImageView>get(id).setImageDrawable(drawable);
    }

    public void setBackgroundRes(int id, int resId) {
        get(id).setBackgroundResource(resId);
    }
}
