// Stand-in for Matisse (com.zhihu.matisse.filter.Filter): a rule that makes some images unpickable.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    /** The types this rule looks at; other images pass. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked, else the reason shown to the user. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Checks the item if its type is one this rule looks at. */
    public IncapableCause check(Context context, Item item) {
        return constraintTypes().contains(item.mimeType) ? filter(context, item) : null;
    }
}
