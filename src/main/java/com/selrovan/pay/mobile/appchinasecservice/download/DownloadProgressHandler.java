package com.selrovan.pay.mobile.appchinasecservice.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载进度刷新，消息1由下载循环每读一块发送一次
 */
final class DownloadProgressHandler extends Handler {
    private ApkDownloader downloader;

    DownloadProgressHandler(ApkDownloader downloader) {
        super(Looper.getMainLooper());
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1 && downloader.totalBytes > 0) {
            long pct = Math.min(100, downloader.downloadedBytes * 100 / downloader.totalBytes);
            downloader.setProgressMessage("已下载 " + pct + "%");
        }
    }
}
