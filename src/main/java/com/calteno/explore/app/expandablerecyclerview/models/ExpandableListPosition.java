/*
 * Describes one row of an expandable list as a group index, a child index, a flat index and a type
 * code (1 child, 2 group). An instance is built either from raw indices or from an
 * ExpandableListView packed long. Instances come from a static pool that is locked during each
 * take, and obtainFromPool resets any reused instance before the caller fills it.
 */
package com.calteno.explore.app.expandablerecyclerview.models;

import android.widget.ExpandableListView;

import com.calteno.explore.StringDecoder;

import java.util.ArrayList;

public class ExpandableListPosition {

    private ExpandableListPosition() {
    }

    public static ExpandableListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
        ExpandableListPosition elp = obtainFromPool();
        elp.packedType = type;
        elp.groupIndex = groupPos;
        elp.childIndex = childPos;
        elp.flatIndex = flatListPos;
        return elp;
    }

    /**
     * Decodes an ExpandableListView packed long, whose null value is 0xFFFFFFFFL, and returns null
     * for that value. For a group row, childIndex keeps the reset value 0. flatIndex is always
     * left at 0 here.
     */
    static ExpandableListPosition fromPacked(long packedPos) {
        if (packedPos == 0xFFFFFFFFL) {
            return null;
        }
        ExpandableListPosition elp = obtainFromPool();
        elp.groupIndex = ExpandableListView.getPackedPositionGroup(packedPos);
        int t = ExpandableListView.getPackedPositionType(packedPos);
        if (t == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            elp.packedType = ExpandableListView.PACKED_POSITION_TYPE_CHILD;
            elp.childIndex = ExpandableListView.getPackedPositionChild(packedPos);
        } else {
            // 2 marks a group position
            elp.packedType = 2;
        }
        return elp;
    }

    private void reset() {
        groupIndex = 0;
        childIndex = 0;
        flatIndex = 0;
        packedType = 0;
    }

    /**
     * Takes the first pooled instance under the pool's lock and resets it so that no field from an
     * earlier use remains. With an empty pool it creates a new instance.
     */
    private static ExpandableListPosition obtainFromPool() {
        synchronized (pool) {
            if (pool.size() > 0) {
                ExpandableListPosition posob = pool.remove(0);
                posob.reset();
                return posob;
            } else {
                return new ExpandableListPosition();
            }
        }
    }

    /**
     * All four fields must match, so the same group and child recorded with different flat indices
     * are not equal.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) return true;
        if (other == null || ExpandableListPosition.class != other.getClass()) return false;

        ExpandableListPosition that = (ExpandableListPosition) other;

        if (this.groupIndex != that.groupIndex) {
            return false;
        }
        if (this.childIndex != that.childIndex) {
            return false;
        }
        if (this.flatIndex != that.flatIndex) {
            return false;
        }
        return this.packedType == that.packedType;
    }

    /**
     * Mixes the same four fields as equals with the usual 31 multiplier, so equal positions hash
     * alike.
     */
    @Override
    public int hashCode() {

        int result = this.groupIndex;
        result = 31 * result + this.childIndex;
        result = 31 * result + this.flatIndex;
        result = 31 * result + this.packedType;
        return result;
    }

    @Override
    public String toString() {
        return (StringDecoder.decode("")) + groupIndex + (StringDecoder.decode("")) + childIndex + (StringDecoder.decode("")) + flatIndex + (StringDecoder.decode("")) + packedType + '}';
    }

    private static ArrayList<ExpandableListPosition> pool = new ArrayList<>(5);

    public int groupIndex;
    public int childIndex;
    /**
     * Package-private, unlike the three public index fields.
     */
    int flatIndex;
    public int packedType;
}
