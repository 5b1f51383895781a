/*
 * Holds a list of AdItemList, a map from integers to integer lists, and a timestamp. Getters
 * return the stored collections themselves, so callers' edits change this object's state; setters
 * replace them and accept null. The timestamp stays 0 until set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionData {
    private List<AdItemList> items;
    private HashMap<Integer, List<Integer>> indexMap;
    private long timestamp;

    public SessionData() {
        items = new ArrayList<>();
        indexMap = new HashMap<>();
    }

    public HashMap<Integer, List<Integer>> getIndexMap() {
        return indexMap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setItems(List<AdItemList> items) {
        this.items = items;
    }

    public void setIndexMap(HashMap<Integer, List<Integer>> indexMap) {
        this.indexMap = indexMap;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<AdItemList> getItems() {
        return items;
    }
}
