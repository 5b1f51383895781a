/*
 * Maps between group or child indices and flat adapter rows for a list of ExpandableGroups with
 * one expanded flag per group. A collapsed group takes one flat row, and an expanded group takes
 * its header plus one row per item. Every position method sums these sizes over the earlier
 * groups, so all results depend on the current contents of expanded.
 */
package com.calteno.explore.app.expandablerecyclerview.models;

import com.calteno.explore.StringDecoder;

import java.util.List;

public class ExpandableStateList {

    public boolean[] expanded;

    public List<? extends ExpandableGroup> groups;

    /**
     * For example, an expanded group with 3 items takes 4 rows, and a collapsed group takes 1 row
     * whatever its item count.
     */
    private int getGroupFlatSize(int groupPos) {
        boolean isExpanded = expanded[groupPos];
        return isExpanded ? groups.get(groupPos).getItemCount() + 1 : 1;
    }

    /**
     * The flag array is sized to groups.size() once, here, and every group starts collapsed.
     */
    public ExpandableStateList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            this.expanded[i] = false;
        }
    }

    public int getChildCount(ExpandableListPosition groupPos) {
        ExpandableGroup g = groups.get(groupPos.groupIndex);
        return g.getItemCount();
    }

    public int flatPositionFromPacked(long pos) {
        ExpandableListPosition elPos = ExpandableListPosition.fromPacked(pos);
        return getFlatPositionOf(elPos);
    }

    /**
     * Sums the rows of the earlier groups, then adds childIndex + 1 to step past the group's
     * header. For example, if group 0 is collapsed, child 2 of group 1 is at 1 + 2 + 1 = 4.
     */
    public int getFlatPositionOf(ExpandableListPosition pos) {
        int groupIndex = pos.groupIndex;
        int childIndex = pos.childIndex;
        int index = 0;

        for (int i = 0; i < groupIndex; i++) index += getGroupFlatSize(i);

        return index + childIndex + 1;
    }

    public int getFlatGroupPosition(int groupIndex) {
        return getFlatStartOfGroupIndex(groupIndex) + 1;
    }
    public int getFlatChildPosition(ExpandableListPosition groupPos) {
        return getFlatStartOfPosition(groupPos) + 1;
    }

    /**
     * Gives the header row of a group. For example, with group 0 expanded with 2 items and group 1
     * collapsed, group 2 starts at 3 + 1 = 4.
     */
    public int getFlatStartOfGroupIndex(int groupIndex) {
        int index = 0;
        for (int i = 0; i < groupIndex; i++) index += getGroupFlatSize(i);
        return index;
    }

    /**
     * Finds the group by indexOf. ExpandableGroup defines no equals, so this matches the same
     * instance. A group not in the list gives -1, the loop does not run and the result is 0.
     */
    public int getFlatStartOfGroup(ExpandableGroup g) {
        int groupIndex = groups.indexOf(g);
        int index = 0;
        for (int i = 0; i < groupIndex; i++) index += getGroupFlatSize(i);
        return index;
    }

    public int getFlatStartOfPosition(ExpandableListPosition pos) {
        int groupIndex = pos.groupIndex;
        int index = 0;
        for (int i = 0; i < groupIndex; i++) index += getGroupFlatSize(i);
        return index;
    }

    /**
     * Subtracts each group's flat size from counter until counter falls inside a group. At 0 the
     * row is that group's header (type 2, child -1); otherwise the child is counter - 1. For
     * example, with group 0 expanded with 2 items, flat 2 gives child 1 of group 0, and flat 3
     * leaves counter 0 at group 1, its header.
     */
    public ExpandableListPosition getExpandableListPosition(int flatListPos) {
        int counter = flatListPos;
        for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            int groupFlatSize = getGroupFlatSize(groupIndex);
            if (counter == 0) {
                // type 2 = group
                return ExpandableListPosition.obtain(2, groupIndex, -1, flatListPos);
            }

            if (counter < groupFlatSize) {
                int childIndex = counter - 1;
                // type 1 = child
                return ExpandableListPosition.obtain(1, groupIndex, childIndex, flatListPos);
            }
            counter -= groupFlatSize;
        }
        // Reached when flatListPos is at or past getTotalCount.
        throw new RuntimeException(StringDecoder.decode(""));
    }

    /**
     * The sum of every group's flat size, which is the number of rows the list shows.
     */
    public int getTotalCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            int groupFlatSize = getGroupFlatSize(i);
            count += groupFlatSize;
        }
        return count;
    }

    public ExpandableGroup getGroup(ExpandableListPosition pos) {
        return groups.get(pos.groupIndex);
    }

}
