package com.hikvision.baselib.inner;

/**
 * An item that a lettered index (such as the city list) can place under its first letter.
 */
public interface Indexable {
    /**
     * The letter the item is filed under in the index.
     */
    String getLetter();
}
