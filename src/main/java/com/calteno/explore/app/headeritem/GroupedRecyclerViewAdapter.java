/*
 * Flattens groups into one range of adapter positions. Subclasses report, for each group, whether
 * it has a header and a footer and how many children it has; locate turns a flat position back
 * into a group and child. Counting and lookup both walk the groups from the start on every call,
 * so their cost grows with the number of groups. The subclass's answers must stay consistent
 * between change notifications.
 */
package com.calteno.explore.app.headeritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// A list of groups, each shown as an optional header, its children and an optional footer.
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These values are the item view types that RecyclerView sees, and they are also passed to the
     * layout getters, so subclasses receive 1, 2 or 3.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void changeDataSet() {
        notifyDataSetChanged();
    }

    // the children of a group went away or came back: the positions of all later items move
    public void removeChildren(int groupPosition) {
        // Both changes redraw the whole list through notifyDataSetChanged instead of a ranged
        // notify.
        changeDataSet();
    }

    public void insertChildren(int groupPosition) {
        changeDataSet();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            // Example: a group with a header, 2 children and a footer counts 4; a group with a
            // header and 1 child counts 2; the total is 6.
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return count;
    }

    // {group, item type, child index} of an adapter position
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            // The post-decrement runs only when the group has a header, because of the
            // short-circuit. Trace with the two groups above and position 4: group 0's header
            // leaves 3, its children leave 1, its footer leaves 0, and then group 1's header
            // matches and gives {1, header, -1}.
            if (hasHeader(group) && position-- == 0) {
                return new int[]{group, TYPE_HEADER, -1};
            }
            int children = getChildrenCount(group);
            if (position < children) {
                return new int[]{group, TYPE_CHILD, position};
            }
            position -= children;
            if (hasFooter(group) && position-- == 0) {
                return new int[]{group, TYPE_FOOTER, -1};
            }
        }
        // Reached only for a position at or beyond getItemCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType) : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] item = locate(position);
        if (item[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, because inserts or
                // removals above may have moved this header since it was bound; NO_POSITION means
                // the row is being removed.
                int at = holder.getAdapterPosition();
                if (mOnHeaderClickListener != null && at != RecyclerView.NO_POSITION) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, locate(at)[0]);
                }
            });
            onBindHeaderViewHolder(holder, item[0]);
        } else if (item[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, item[0]);
        } else {
            onBindChildViewHolder(holder, item[0], item[2]);
        }
    }
}
