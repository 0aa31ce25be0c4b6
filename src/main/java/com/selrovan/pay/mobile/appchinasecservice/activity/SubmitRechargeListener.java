/*
 * Confirm-button handler for a card recharge dialog. With a network connection, it closes the
 * dialog and builds a CardChargeRequest from the card details captured at construction and the pay
 * activity's order fields. It then submits the request through PayRequestManager with a
 * CardChargeSubmitTask callback. Without a connection, it shows a non-cancelable alert.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.AlertDialog;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.protocol.request.CardChargeRequest;

/**
 * 确定充值事件对话框监听器
 * 
 */
final class SubmitRechargeListener implements View.OnClickListener {

	/**
	 * Package-visible; this listener itself is passed to CardChargeSubmitTask and
	 * EmptyDialogClickListener.
	 */
	final PayActivity activity;

	private final StyledDialog dialog;

	private final String cardType;

	private final String cardNo;

	private final String cardPwd;

	/**
	 * The card's face value, sent as denomination; fee goes into the request's fee field
	 * unchanged.
	 */
	private final int amount;

	private final int fee;

	SubmitRechargeListener(PayActivity activity,
	        final StyledDialog dialog, String cardType,
	        String cardNo, String cardPwd, int amount, int fee 
	        ) {
		this.activity = activity;
		this.dialog = dialog;
		this.cardType = cardType;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
		this.amount = amount;
		this.fee = fee;
	}

	@Override
	public final void onClick(View v) {
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(activity);
		if (networkAvailable) {
			// The dialog is closed only on the network path, so the entered card details stay on
			// screen behind the no-network alert.
			dialog.dismiss();
			CardChargeRequest tmpRequest = new CardChargeRequest();
			tmpRequest.cardType = cardType;
			tmpRequest.cardId = cardNo;
			tmpRequest.cardPwd = cardPwd;
			tmpRequest.denomination = amount;
			tmpRequest.fee = fee;
			// Order identity (exOrderNo, waresId, chargePoint) is read from the activity at click
			// time, not at construction.
			tmpRequest.cpOrderId = activity.exOrderNo;
			tmpRequest.waresId = activity.waresId;
			tmpRequest.chargePoint = activity.chargePoint;

			String content = "提交中，请稍候...";
			PayRequestManager reqMan = PayRequestManager.getInstance();
			LoadCallback callback = new CardChargeSubmitTask(this, activity, content, "充值失败");
			reqMan.submitRequest(activity, tmpRequest, callback);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.client_title);
			builder.setIcon(R.drawable.title_icon);
			builder.setMessage(R.string.network_unconnent);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.btn_sure, new EmptyDialogClickListener(this));
			builder.create().show();
		}
	}

}
