/*
 * Downloads a package file in the background and launches the system installer for it.
 * doInBackground streams the URL into a temp file, adds each chunk to downloadedBytes and posts
 * message 1 to a DownloadProgressHandler; totalBytes comes from the content length when it is
 * positive. onPostExecute then either starts a VIEW intent for the file or shows a failure alert
 * whose button runs DownloadCancelListener, which reads listener, context and apkFile.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * @desc apk download and install
 */
public final class ApkDownloader extends BackgroundTask {
    /**
     * The only constructor replaces this initial value with its argument.
     */
    private String url = "http://mobile.yeepay.com/sdk/Android/YeepayClient.apk";
    private boolean success = false;
    File apkFile;
    /**
     * Kept as the total when the server reports no positive content length.
     */
    long totalBytes = 536072L;
    long downloadedBytes = 0;
    ResultListener listener;

    /**
     * Created on the constructing thread, so progress messages posted during the download are
     * delivered on that thread.
     */
    private Handler handler = new DownloadProgressHandler(this);

    public ApkDownloader(Context context, String url) {
        super(context, "已下载 0%");
        this.url = url;
    }

    private Void download() {
        InputStream is = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            if (conn.getContentLength() > 0) totalBytes = conn.getContentLength();
            is = conn.getInputStream();
            if (is == null) {
                throw new RuntimeException("stream is null");
            } else {
                apkFile = File.createTempFile("yeepay", ".apk");
                FileOutputStream fos = new FileOutputStream(apkFile);
                // With 128-byte reads there is one progress message per chunk, e.g. 4,189 messages
                // for 536,072 bytes.
                byte[] buf = new byte[128];
                int count;
                while (true) {
                    count = is.read(buf);
                    // read returns -1 at end of stream; a zero count also ends the loop.
                    if (count <= 0) {
                        break;
                    }
                    downloadedBytes += count;
                    fos.write(buf, 0, count);
                    handler.sendMessage(handler.obtainMessage(1));
                }
                fos.close();
                // success is set only after the whole stream is written; any exception while
                // connecting, creating the file or copying leaves it false.
                success = true;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground() {
        return download();
    }

    /**
     * Must be set before the failure dialog's button is pressed, because DownloadCancelListener
     * calls listener.onError without a null check.
     */
    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (success) {
            Intent install = new Intent();
            install.setAction("android.intent.action.VIEW");
            // The file is passed as a file URI with the package MIME type so that the system
            // installer opens it.
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.client_title).setIcon(R.drawable.title_icon).setMessage(R.string.download_fail);
            builder.setPositiveButton(R.string.btn_sure, new DownloadCancelListener(this)).setCancelable(false).show();
        }
    }
}
