/*
 * Dialog button handler that starts an ApkDownloader on the session's activity with the string it
 * was given and hands it the listener to report to. It does not dismiss the dialog itself.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.appchinasecservice.download.ApkDownloader;

/**
 * 开始下载任务
 * 
 */
final class UpdateDownloadClickListener implements
		android.content.DialogInterface.OnClickListener {

	private SecureSession secureSession;
	private final String content;
	private final ResultListener listener;

	UpdateDownloadClickListener(SecureSession secureSession, String content,
			ResultListener listener) {
		this.secureSession = secureSession;
		this.content = content;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApkDownloader apkDownloader = new ApkDownloader(this.secureSession.activity,
				this.content);
		apkDownloader.setListener(this.listener);
		apkDownloader.execute();
	}
}
