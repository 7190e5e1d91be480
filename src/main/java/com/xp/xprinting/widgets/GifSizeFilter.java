/*
 * Rejects GIF picks that are narrower or shorter than the minimums or larger than the byte limit,
 * and returns the reason to show the user. Other types are not checked, because constraintTypes
 * lists only GIF.
 */
package com.xp.xprinting.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * 选图过滤：GIF图片的宽高不能小于最小值，文件不能大于最大字节数
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds into outWidth and outHeight, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // The limit is shown in M by dividing the bytes by Filter.K twice with integer
            // division, so any fraction is dropped.
            return new IncapableCause("GIF图片宽高须不小于" + mMinWidth + "x" + mMinHeight
                    + "，大小不超过" + (mMaxSize / Filter.K / Filter.K) + "M");
        }
        return null;
    }
}
