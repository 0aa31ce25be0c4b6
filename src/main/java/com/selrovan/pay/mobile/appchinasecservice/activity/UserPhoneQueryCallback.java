/*
 * Progress callback for an account-list query that takes the phone number from the first account
 * of type 1, keeps it on the pay activity and saves it under user_phone. A failed query retries
 * loadAccountInfo a limited number of times before falling back to refreshSelection.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.model.AccountInfo;
import com.selrovan.pay.mobile.response.AccountListResponse;
import com.selrovan.pay.mobile.response.BaseResponse;

import java.util.List;

/**
 * 查询用户手机号的请求的回调类
 * 
 */
final class UserPhoneQueryCallback extends ProgressTaskBase {

	private PayActivity activity;

	UserPhoneQueryCallback(PayActivity activity, Activity context, String msg) {
		super(context, msg);
		this.activity = activity;
	}

	@Override
	public final void onResult(BaseResponse res) {
		super.onResult(res);
		if (res != null && res.retCode == 0) {
			AccountListResponse rsp = (AccountListResponse) res;
			List<AccountInfo> list = rsp.accountList;
			// A successful response with a null or empty list, or with no type-1 account, changes
			// nothing and triggers no retry.
			if (list != null && list.size() > 0) {
				for (AccountInfo info : list) {
					// 账户类型为1时，账户ID为手机号
					if (info.accountType == 1) {
						activity.userPhone = info.accountId;
						activity.prefs.putString("user_phone", activity.userPhone);
						break;
					}
				}
			}
		} else {
			// 查询账户信息错误 重试
			if (activity.accountInfoRetries++ <= 3) {
				// accountInfoRetries is incremented after the check, so values 0 to 3 retry loading. From 4
				// on, the selection is refreshed instead.
				activity.loadAccountInfo();
			} else {
				activity.refreshSelection();
			}
		}
	}

}
