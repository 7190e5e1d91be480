/*
 * Builds one Compressor for the whole batch and processes the paths one after another on a single
 * new thread; the result list is handed over through a main-looper Handler, and an empty input
 * still triggers the callback with an empty list.
 */
package com.xp.xprinting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import id.zelory.compressor.Compressor;

/**
 * 图片压缩：在子线程里把每张图片压缩成 outDir/compress_原文件名 的JPEG，
 * 完成后在主线程回调压缩后的路径（顺序与传入一致，压缩失败的不在其中）。
 * type 1：上传的图片；type 2：身份证拍照，之后还要裁剪，质量保留得高一些。
 */
public class CompressPhotoUtils {

    public interface ComponentCallback {
        void success(List<String> list);
    }

    /**
     * paths is read from the worker thread, so the caller should not change it until the callback
     * fires.
     */
    public void CompressPhoto(final Context context, final List<String> paths, final String outDir, final int type, final ComponentCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> list = new ArrayList<>();
                // Images are scaled to fit within 1920x1920 and re-encoded as JPEG whatever their
                // original format; quality is 95 for type 2 and 80 otherwise.
                Compressor compressor = new Compressor(context)
                        .setMaxWidth(1920)
                        .setMaxHeight(1920)
                        .setQuality(type == 2 ? 95 : 80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(outDir);
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    try {
                        //目标文件名不能与原图相同：Compressor先打开目标再读原图
                        list.add(compressor.compressToFile(file, "compress_" + file.getName()).getPath());
                    } catch (Exception e) {
                        Log.e("CompressPhotoUtils", "压缩失败" + file.getPath(), e);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(list);
                    }
                });
            }
        }).start();
    }
}
