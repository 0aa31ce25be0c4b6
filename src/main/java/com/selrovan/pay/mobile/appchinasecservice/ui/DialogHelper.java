package com.selrovan.pay.mobile.appchinasecservice.ui;

import android.content.Context;
import android.widget.Toast;

public final class DialogHelper {

    /**
     * 短暂提示信息，调用方随后会重新打开自己的对话框
     */
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
