/* Stand-in for Matisse's Filter (com.zhihu.matisse.filter), which no registry serves here: a selection
   filter applied only to items whose MIME type is one of constraintTypes(). */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    /** Returns why the item cannot be chosen, or null when it can. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equalsIgnoreCase(item.mimeType)) return true;
        }
        return false;
    }
}
