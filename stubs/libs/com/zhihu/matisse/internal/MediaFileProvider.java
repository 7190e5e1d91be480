// Stand-in for Matisse's media store access (com.zhihu.matisse.internal): serves the picked files as content uris with a _data column.
package com.zhihu.matisse.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaFileProvider extends ContentProvider {

    public static String authority(Context context) {
        return context.getPackageName() + ".matisse.files";
    }

    public static Uri uriFor(Context context, File file) {
        // Matisse hands back MediaStore content uris; this stub's uri instead carries the file's
        // absolute path, which query, getType and openFile read back.
        return new Uri.Builder().scheme("content").authority(authority(context)).path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection, its arguments and the sort order are ignored here, unlike MediaStore,
        // which filters and sorts by them.
        File file = new File(uri.getPath());
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!file.isFile()) {
            return cursor;
        }
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (MediaStore.MediaColumns.DATA.equals(columns[i])) {
                row[i] = file.getAbsolutePath();
            } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (MediaStore.MediaColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            } else if (MediaStore.MediaColumns.MIME_TYPE.equals(columns[i])) {
                row[i] = getType(uri);
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        MimeType type = MimeType.forFileName(uri.getPath());
        return type != null ? type.toString() : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
