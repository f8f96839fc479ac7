/*
 * One row of a sectioned list. isHeader marks a title row; the caller decides what object holds
 * and casts it back according to that flag. Both values are fixed at construction.
 */
package com.hikvision.carservice.ui.my.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * 分组列表的一行：头部行带分组标题（String），普通行带该行的数据对象
 */
public class MySection extends JSectionEntity {
    private final boolean isHeader;
    private final Object object;

    public MySection(boolean isHeader, Object object) {
        this.isHeader = isHeader;
        this.object = object;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public Object getObject() {
        return object;
    }
}
