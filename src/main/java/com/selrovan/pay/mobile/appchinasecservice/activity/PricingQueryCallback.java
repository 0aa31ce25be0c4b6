/*
 * Handles the pricing response. It stores the response on the pay activity and saves the two keys
 * returned by DesProxy.decryptDes, which uses the key read from tmpPrefs. It records whether a
 * bound balance payment type exists, then picks a branch from transId.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.utils.DateUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.model.CaptchaInfo;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.FeeInfoResponse;

import java.util.List;

/**
 * 获取资费信息结果回调
 * 
 * 
 */
final class PricingQueryCallback extends ProgressTaskBase {

	/**
	 * 支付主体activity
	 */
	private PayActivity activity;

	PricingQueryCallback(PayActivity activity, Activity a) {
		super(a, R.string.pricing);
		this.activity = activity;
	}

	@Override
	public final void onResult(final BaseResponse res) {
		super.onResult(res);
		// A null response or nonzero retCode ends the payment before any activity field is
		// touched.
		if (res == null || res.retCode != 0) {
			activity.onPayFailure();
			return;
		}
		activity.orderInfo = (FeeInfoResponse) res;
		String tmpTransID = activity.orderInfo.transId;
		final String desKey = activity.tmpPrefs.getString2("DES_Random_Key");
		String respKey = DesProxy.decryptDes(activity.orderInfo.appRespKey, desKey);
		String modKey = DesProxy.decryptDes(activity.orderInfo.appModKey, desKey);
		activity.spareText = activity.orderInfo.exCpId;
		activity.prefs.putString("AppRespKey", respKey);
		activity.prefs.putString("AppModKey", modKey);

		// 查找payAccount为-1且bindFlag为1的支付方式
		boolean hasEmoneyAccount = false;
		List<CaptchaInfo> paytypeList = activity.orderInfo.paytypeList;
		if (paytypeList != null) {
			for (CaptchaInfo info : paytypeList) {
				if (info.payAccount == -1
				        && info.bindFlag == 1) {
					hasEmoneyAccount = true;
					// Stops at the first match; a null list leaves hasBalance false.
					break;
				}
			}
		}
		activity.hasBalance = hasEmoneyAccount;

		// An empty or null transId caches the fee data under waresId|chargePoint: for example,
		// waresId 12, chargePoint 3, feeType 2 and freeuseCount 4 give key "12|3", value
		// "2|4|<endTime>|0|<now>" and pricingCount 5.
		if (tmpTransID == null || "".equals(tmpTransID)) {
			String key = new StringBuilder(String.valueOf(activity.waresId)).append("|")
			        .append(activity.chargePoint).toString();
			activity.pricingType = activity.orderInfo.feeType;
			activity.pricingCount = activity.orderInfo.freeuseCount + 1;
			activity.pricingCode = activity.orderInfo.endTime;
			String value = activity.orderInfo.feeType + "|"
			        + activity.orderInfo.freeuseCount + "|" + activity.orderInfo.endTime
			        + "|0|" + DateUtils.formatNow();

			activity.prefs.putString(key, value);
			// 判断是否已经显示了提示信息
			boolean hasPop = activity.prefs.getBoolean("tip");
			// An unset tip flag shows dialog 1001; once the flag is set, the activity finishes
			// with result -1 instead.
			if (!hasPop) {
				activity.showDialog(1001);
			} else {
				activity.finishWithResult(-1);
			}
		} else {
			String key = new StringBuilder(String.valueOf(activity.waresId)).append("|")
			        .append(activity.chargePoint).toString();
			// With a transId, the cached entry for this wares and charge point is dropped, pay
			// dialog 1000 is shown, and the transId becomes sessionId.
			activity.prefs.remove(key);
			activity.showDialog(1000);
			activity.sessionId = tmpTransID;
		}
	}

}
