/*
 * Rejects videos larger than 50 MB in a Matisse media picker: the filter applies only to MP4, AVI
 * and QuickTime items, and returns a cause carrying a message for oversized ones and null
 * otherwise.
 */
package com.hikvision.baselib.util;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

public class VideoSizeFilter extends Filter {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; item.size is compared against it with a strict
     * greater-than, so a file of exactly this size passes.
     */
    private long maxSize = 1024 * 1024 * 50;


    @Override
    protected Set<MimeType> constraintTypes() {
        return new HashSet<MimeType>() {
            {
                add(MimeType.MP4);
                add(MimeType.AVI);
                add(MimeType.QUICKTIME);
            }
        };
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item))
            return null;
        if (item.size > maxSize) {
            return new IncapableCause(1, "不能选择超过" + PhotoMetadataUtils.getSizeInMB(maxSize) + "M的视频");
        }
        return null;
    }
}
