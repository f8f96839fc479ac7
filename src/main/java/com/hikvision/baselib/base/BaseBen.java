/*
 * Empty serializable, cloneable base whose index letter is always the empty string.
 */
package com.hikvision.baselib.base;

import com.hikvision.baselib.inner.Indexable;

import java.io.Serializable;

public class BaseBen implements Serializable, Cloneable, Indexable {

    @Override
    public String getLetter() {
        return "";
    }
}
