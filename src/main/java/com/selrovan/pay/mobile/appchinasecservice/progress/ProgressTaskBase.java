/*
 * Base LoadCallback that shows a non-cancelable ProgressDialog as soon as it is constructed and
 * closes it in onResult or dismiss. With a null activity no dialog is created, so callers pass a
 * non-null activity whenever onResult or dismiss will be called.
 */
package com.selrovan.pay.mobile.appchinasecservice.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import com.selrovan.pay.mobile.response.BaseResponse;

public abstract class ProgressTaskBase implements LoadCallback {
    private ProgressDialog progressDialog;
    private Activity activity;
    private String tag;

    public ProgressTaskBase(Activity app, int msgResId) {
        if (app != null) {
            activity = app;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(app.getText(msgResId));
            progressDialog.setCancelable(false);
            // Only this constructor skips showing the dialog for a finishing activity; the string
            // constructors always show it.
            if (!app.isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public ProgressTaskBase(Activity app, String msg) {
        if (app != null) {
            activity = app;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    public ProgressTaskBase(Activity app, String msg, String tag) {
        if (app != null) {
            activity = app;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            // tag is only stored; nothing in this class reads it.
            this.tag = tag;

            progressDialog.show();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(BaseResponse response) {
        // Subclasses that override onResult must call this to close the dialog.
        progressDialog.dismiss();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }
}
