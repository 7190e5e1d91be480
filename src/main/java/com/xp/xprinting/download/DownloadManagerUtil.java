/*
 * Hands APK downloads to the system DownloadManager and cancels them again. download returns the
 * id the system assigns, and clearCurrentTask needs that same id, so callers must keep it between
 * the two calls. Each method looks up the service again from the stored context.
 */
package com.xp.xprinting.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统 DownloadManager 下载文件（新版本安装包）
 */
public class DownloadManagerUtil {
    private Context mContext;

    public DownloadManagerUtil(Context context) {
        mContext = context;
    }

    /**
     * 开始下载，返回下载任务的 id；文件名为 title，保存在应用的下载目录
     */
    public long download(String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Only mobile data and Wi-Fi are allowed as networks for this download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //下载中和下载完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType("application/vnd.android.package-archive");
        // title also names the saved file inside the app's external Downloads directory.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, title);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once with the task id, and the transfer runs in the system service.
        return downloadManager.enqueue(request);
    }

    /**
     * 取消下载任务并删除已下载的部分
     */
    public void clearCurrentTask(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.remove(downloadId);
    }
}
