package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayChannelInfo;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.ui.DialogHelper;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.PayQueryResponse;

/**
 * Starts a HuajianSmsPay for the channel that matches finalPrice and the selected channel
 * type.
 */
final class TransactionIdCallback extends ProgressTaskBase {

	/**
	 * 支付主体activity
	 */
	final PayActivity activity;

	TransactionIdCallback(PayActivity activity, Activity a) {
		super(a, R.string.huajian_getting_trans_id);
		this.activity = activity;
	}

	@Override
	public final void onResult(BaseResponse res) {
		super.onResult(res);
		// A failed request shows its message; the pay dialog stays for another try.
		if (res == null || res.retCode != 0) {
			DialogHelper.showMessage(activity, res != null ? res.errorMsg : "支付失败，请重试！");
			return;
		}

		PayQueryResponse queryResponse = (PayQueryResponse) res;
		String payTransID = queryResponse.payTransId;
		PayConfigManager mgr = PayConfigManager.getInstance(activity);
		PayChannelInfo selPayChannel = mgr.getHuajianPayItem(activity.finalPrice,
		        activity.selectedOption.payAccount);
		// If no channel matches, nothing further happens.
		if (selPayChannel != null) {
			// Built as "name#value#payTransId", e.g. "7#AB#T100". orderDesc joins the
			// wares and charge point names with no separator.
			String extraParams = selPayChannel.name + "#"
			        + selPayChannel.value + "#" + payTransID;
			String orderDesc = activity.orderInfo.waresName + activity.orderInfo.chargePointName;
			HuajianSmsPay adapter = new HuajianSmsPay(this, activity,
			        selPayChannel, extraParams,
			        orderDesc);
			adapter.start();
		}
	}
}
