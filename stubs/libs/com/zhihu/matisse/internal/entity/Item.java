// Stand-in for Matisse (com.zhihu.matisse.internal.entity.Item): one image file the picker offers.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

public final class Item {
    public final Uri uri;
    public final String path;
    public final MimeType mimeType;
    public final long size;

    public Item(Uri uri, String path, MimeType mimeType, long size) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }
}
