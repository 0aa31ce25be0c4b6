package com.selrovan.pay.mobile.appchinasecservice.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 带进度框的后台任务：doInBackground在工作线程执行，onPostExecute回到UI线程
 */
public abstract class BackgroundTask {
    protected Context context;
    private ProgressDialog progressDialog;

    public BackgroundTask(Context context, String msg) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
    }

    public final void execute() {
        progressDialog.show();
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Void result = doInBackground();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }.start();
    }

    protected abstract Void doInBackground();

    protected void onPostExecute(Void result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void setProgressMessage(String msg) {
        progressDialog.setMessage(msg);
    }
}
