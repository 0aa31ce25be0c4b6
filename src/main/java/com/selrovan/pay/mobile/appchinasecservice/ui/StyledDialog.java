/*
 * A Dialog that is always built with the AlertDialog style; the public constructor ignores its
 * byte argument and calls the private one.
 */
package com.selrovan.pay.mobile.appchinasecservice.ui;

import android.app.Dialog;
import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.R;

public final class StyledDialog extends Dialog {

    private StyledDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    public StyledDialog(Context context, byte flag) {
        this(context);
    }
}
