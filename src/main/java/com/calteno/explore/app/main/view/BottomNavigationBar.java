/*
 * A horizontal tab bar built at runtime from parallel resource arrays. setupItems inflates one
 * item per icon, with its icon, title and red dot, and records the selected index. A selection
 * change comes either from a tap through onClick or from an attached ViewPager through
 * onPageSelected and setSelectedItem. Both paths swap the old and new items between normal and
 * selected icons, move the selected flag and notify the OnItemSelectedListener. setupItems must
 * run before any selection or red-dot call, since it creates every per-item array.
 */
package com.calteno.explore.app.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.mobile.file.master.R;

public class BottomNavigationBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * These view arrays are sized from iconResTable.length in setupItems and indexed by item
     * position, so the title and selected-icon tables must be at least that long.
     */
    protected ImageView[] imageViews;
    protected TextView[] titleViews;
    protected View[] itemViews;
    protected int[] iconResTable;
    protected int[] iconSelectedResTable;
    protected int[] titleResTable;
    protected View[] retDots;
    protected OnItemSelectedListener onItemSelectedListener;

    /**
     * Stays -1 until setupItems sets it; afterwards it is the position whose item shows the
     * selected icon.
     */
    protected int selectedIndex = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Reports the tap to the applog Tracker before any selection logic runs.
        Tracker.onClick(v);
        if (itemViews != null && imageViews.length > 0) {
            // Finds the tapped item by identity; tapping the item that is already selected changes
            // nothing and makes no listener call.
            for (int i = 0; i < imageViews.length; i++) {
                if (itemViews[i] == v) {
                    if (selectedIndex != i) {
                        if (selectedIndex >= 0 && selectedIndex < imageViews.length) {
                            imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                        }
                        imageViews[i].setImageResource(iconSelectedResTable[i]);
                        itemViews[selectedIndex].setSelected(false);
                        itemViews[i].setSelected(true);
                        selectedIndex = i;
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(i);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Scroll progress and scroll state are ignored; only the settled page drives the selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with swipes: the new page position becomes the selected item,
        // which also fires the listener.
        setSelectedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setRedDotVisibility(int index, boolean visible) {
        // An index outside the items is ignored; GONE rather than INVISIBLE means a hidden dot
        // takes no space.
        if (index >= 0 && index < retDots.length) {
            retDots[index].setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setSelectedItem(int index) {
        // An out-of-range index, or a call before setupItems has built the items, does nothing.
        if (itemViews != null && imageViews.length > 0 && index >= 0 && index < imageViews.length) {
            if (selectedIndex != index) {
                itemViews[selectedIndex].setSelected(false);
                itemViews[index].setSelected(true);
                // For example, moving from 0 to 2 puts iconResTable[0] on item 0 and
                // iconSelectedResTable[2] on item 2, sets selectedIndex to 2, then calls the
                // listener with 2.
                imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                titleViews[selectedIndex].setText(titleResTable[selectedIndex]);

                imageViews[index].setImageResource(iconSelectedResTable[index]);
                titleViews[index].setText(titleResTable[index]);
                selectedIndex = index;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            }
        }
    }

    /**
     * Read only when showNewLayout is true, which only the overload taking mLayoutRes sets.
     */
    protected int layoutRes;

    protected boolean showNewLayout;

    /**
     * Applies the red-dot flags from newArray, which must be at least as long as iconResTable,
     * with item 0 selected and the default item layout.
     */
    public void setupItems(int[] buttonTextTable, int[] iconResTable, int[] iconSelectedResTable, boolean[] newArray) {
        showNewLayout = false;
        setupItems(buttonTextTable, iconResTable, iconSelectedResTable, newArray, 0);
    }

    public void setupItems(int[] buttonTextTable, int[] iconResTable, int[] iconSelectedResTable) {
        // A new boolean array is all false, so no red dots are shown.
        boolean newArray[] = new boolean[iconResTable.length];
        showNewLayout = false;
        setupItems(buttonTextTable, iconResTable, iconSelectedResTable, newArray, 0);
    }

    public void setupItems(int[] buttonTextTable, int[] iconResTable, int[] iconSelectedResTable, int mLayoutRes) {
        boolean newArray[] = new boolean[iconResTable.length];
        // Switches inflation to the caller's layout, which must contain views with ids icon, zp
        // and a33, as the default layout does.
        showNewLayout = true;
        layoutRes = mLayoutRes;
        setupItems(buttonTextTable, iconResTable, iconSelectedResTable, newArray, 0);
    }

    /**
     * Rebuilds the bar from scratch: every old child is removed first, so repeated calls do not
     * add duplicate items, and index becomes the selected item.
     */
    public void setupItems(int[] buttonTextTable, int[] iconResTable, int[] iconSelectedResTable, boolean[] newArray, int index) {
        this.iconResTable = iconResTable;
        this.iconSelectedResTable = iconSelectedResTable;
        titleResTable = buttonTextTable;
        selectedIndex = index;
        removeAllViews();
        imageViews = null;
        titleViews = null;
        itemViews = null;
        retDots = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        imageViews = new ImageView[iconResTable.length];
        titleViews = new TextView[iconResTable.length];
        itemViews = new View[iconResTable.length];
        retDots = new View[iconResTable.length];
        View tmp;
        for (int i = 0; i < iconResTable.length; i++) {
            if(showNewLayout){
                // Inflating with attachToRoot false returns the item itself, so it can be
                // configured before addView.
                tmp = inflater.inflate(layoutRes, this, false);
            }else{
                tmp = inflater.inflate(R.layout.k0, this, false);
            }
            tmp.setOnClickListener(this);
            itemViews[i] = tmp;
            imageViews[i] = tmp.findViewById(R.id.icon);
            titleViews[i] = tmp.findViewById(R.id.zp);
            retDots[i] = tmp.findViewById(R.id.a33);
            retDots[i].setVisibility(newArray[i] ? VISIBLE : GONE);
            // With three icons and index 0, item 0 gets its selected icon and selected state, and
            // items 1 and 2 get their normal icons.
            imageViews[i].setImageResource(selectedIndex != i ? iconResTable[i] : iconSelectedResTable[i]);
            titleViews[i].setText(buttonTextTable[i]);
            itemViews[i].setSelected(selectedIndex == i);
            addView(tmp);
        }
        // Reports the initial selection, so a listener attached before setupItems learns the
        // starting index without any tap.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedIndex);
        }
    }

    /**
     * Receives the newly selected position after each change, and once at the end of every
     * setupItems call.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
