/*
 * A named group of Parcelable child items that can cross a Parcel. writeToParcel writes the title,
 * a presence byte, a size and, for a non-empty list, the class of the first item, and the Parcel
 * constructor reads them back in that same order. getItemCount treats a null list as empty.
 */
package com.calteno.explore.app.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.calteno.explore.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T extends Parcelable> implements Parcelable {

    private String title;

    private List<T> items;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A presence byte of 0 restores a
     * null list, which getItemCount then reports as 0.
     */
    protected ExpandableGroup(Parcel in) {
        title = in.readString();
        byte tmpItemsExists = in.readByte();
        int itemsSize = in.readInt();
        if (tmpItemsExists == 1) {
            this.items = new ArrayList<>(itemsSize);
            // The item class is only written for non-empty lists
            ClassLoader loader = itemsSize > 0 ? ((Class) in.readSerializable()).getClassLoader() : null;
            in.readList(items, loader);
        } else {
            items = null;
        }
    }

    public static final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup[] newArray(int size) {
            return new ExpandableGroup[size];
        }
        @Override
        public ExpandableGroup createFromParcel(Parcel in) {
            return new ExpandableGroup(in);
        }
    };

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {
        return (StringDecoder.decode("")) + title + '\'' + (StringDecoder.decode("")) + items + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // A null list still writes a size of 0, so the reader's fixed order (byte, then int) holds
        // in both branches.
        if (items == null) {
            dest.writeByte((byte) 0);
            dest.writeInt(0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(items.size());
            if (items.size() > 0) {
                // The reader takes its class loader from this class and uses it to read every item
                // of the list.
                dest.writeSerializable(items.get(0).getClass());
            }
            dest.writeList(items);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
