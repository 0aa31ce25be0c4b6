/*
 * Dialog button handler for a failed download: it reports the error to the downloader's listener,
 * finishes the activity the downloader was created with, and removes any temp file left behind.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.app.Activity;
import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    private ApkDownloader downloader;

    DownloadCancelListener(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The downloader's context must be an Activity, because it is cast so that finish can be
        // called.
        downloader.listener.onError();
        ((Activity) downloader.context).finish();
        // 下载可能在创建临时文件前失败
        if (downloader.apkFile != null && downloader.apkFile.exists()) {
            downloader.apkFile.delete();
        }
    }
}
