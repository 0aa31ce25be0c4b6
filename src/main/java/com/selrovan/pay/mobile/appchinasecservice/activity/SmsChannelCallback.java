/*
 * Load callback for an SMS channel query. On success it either warns that no channel exists,
 * confirms payment directly for a non-positive price, or stores the price and channel list and
 * opens the SMS pay dialog. Failures show a retry alert.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.AlertDialog;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.SmsChannelResponse;

final class SmsChannelCallback implements LoadCallback {

	/**
	 * 支付main activity
	 */
	final PayActivity activity;

	SmsChannelCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// Nothing.
	}

	@Override
	public final void onResult(final BaseResponse res) {
		if (res != null && res.retCode == 0) {
			SmsChannelResponse chargeRsp = (SmsChannelResponse) res;
			// A channel count of zero or less shows a non-cancelable alert whose button goes to
			// ShowDialogRetryClickListener.
			if (chargeRsp.getSmsChannelNum() <= 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setTitle(R.string.client_title);
				builder.setIcon(R.drawable.title_icon);
				builder.setMessage("无法从话费账户扣费，请选择易宝账户支付。");
				builder.setCancelable(false);
				builder.setNegativeButton(R.string.btn_sure,
				        new ShowDialogRetryClickListener(this));
				builder.create().show();
			} else {
				// A zero or negative price skips SMS sending and goes to confirmPayment.
				if (chargeRsp.getPrice() <= 0) {
					activity.confirmPayment();
				} else {
					// finalPrice and productList are set before showSmsPayDialog is called.
					activity.finalPrice = chargeRsp.getPrice();
					activity.productList = chargeRsp.getSmsChannelList();
					activity.showSmsPayDialog();
				}
			}
		} else {
			// A null response or nonzero retCode shows a non-cancelable failure alert, so the user
			// must leave it through its button.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.client_title);
			builder.setIcon(R.drawable.title_icon);
			builder.setMessage("支付失败，请重试！");
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.btn_sure, new ShowDialogClickListener(this));
			builder.create().show();
		}
	}
}
