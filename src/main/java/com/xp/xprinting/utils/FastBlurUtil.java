/*
 * GetUrlBitmap fetches and decodes the image with 10-second timeouts, optionally shrinks it by an
 * integer factor, then blurs it. boxBlur keeps running channel sums over a window of 2r+1 pixels,
 * so each output pixel costs constant work whatever the radius.
 */
package com.xp.xprinting.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.xp.xprinting.bean.DownloadUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;


/**
 * 下载网络图片并做模糊处理（先按比例缩小，再做两遍盒式模糊），须在子线程调用
 */
public class FastBlurUtil {

    /**
     * Radius 8 gives a 17-pixel window per pass; shrinking first makes the same radius blur more
     * of the picture.
     */
    private static final int BLUR_RADIUS = 8;

    /**
     * @param url        图片地址
     * @param scaleRatio 缩小倍数（小于等于1时不缩小）
     * @return 模糊后的图片，下载失败时为null
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Bitmap origin;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(DownloadUtil.serverUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            origin = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e("FastBlurUtil", "GetUrlBitmap: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (origin == null) {
            return null;
        }
        if (scaleRatio > 1) {
            // Integer division, floored at 1: a 1000x750 image with ratio 4 becomes 250x187.
            int w = Math.max(1, origin.getWidth() / scaleRatio);
            int h = Math.max(1, origin.getHeight() / scaleRatio);
            origin = Bitmap.createScaledBitmap(origin, w, h, false);
        }
        return doBlur(origin, BLUR_RADIUS);
    }

    /** 横向、纵向各做两遍盒式模糊，近似高斯模糊 */
    private static Bitmap doBlur(Bitmap source, int radius) {
        // setPixels needs a mutable bitmap, and the decoded one may not be.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass reads pix into tmp horizontally, then tmp back into pix vertically, so pix
        // holds the final result.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿一个方向的滑动窗口平均，边缘取最近像素
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the sums with the window centred on index 0; indices below 0 clamp to the
            // edge, so the first pixel is counted r+1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                // The unsigned shift keeps alpha positive; a signed shift would make alpha above
                // 127 negative.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Writes the current average, then slides: drops the pixel at i-r and adds the one
                // at i+r+1, giving the window for i+1.
                out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = in[base + clamp(i - r, len) * step];
                int pIn = in[base + clamp(i + r + 1, len) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
