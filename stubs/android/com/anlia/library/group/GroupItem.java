// Replacement for the group-header library's group entry: where a group starts and the data its header shows.
package com.anlia.library.group;

import java.util.HashMap;
import java.util.Map;

public class GroupItem {

    private final int startPosition;
    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, Object> data1 = new HashMap<>();

    /** startPosition: the adapter position of the group's first item. */
    public GroupItem(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    /** A second set of header data, kept apart from setData's. */
    public void setData1(String key, Object value) {
        data1.put(key, value);
    }

    public Object getData1(String key) {
        return data1.get(key);
    }
}
