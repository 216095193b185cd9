/*
 * An immutable row of the indexed list, built by RealAdapter. Content rows carry their data, index
 * letter, pinyin and position in the caller's list. Title rows have null data and -1 as their
 * position.
 */
package com.garderio.repairmerchant.indexablerv;

/**
 * 列表里的一行：索引标题行（data为null），或一条数据连同它的拼音、索引字母和在原始列表里的位置。
 */
public class EntityWrapper<T> {

    private final T data;
    private final String index;
    private final String pinyin;
    private final int originalPosition;

    EntityWrapper(T data, String index, String pinyin, int originalPosition) {
        this.data = data;
        this.index = index;
        this.pinyin = pinyin;
        this.originalPosition = originalPosition;
    }

    public T getData() {
        return data;
    }

    public String getIndex() {
        return index;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public boolean isTitle() {
        return data == null;
    }
}
