/*
 * Progress-task callback for an account-list request that, on retCode 0, reports the amount of the
 * first account with accountType 1 to the pay activity through the owning
 * BalanceQueryClickListener.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.model.AccountInfo;
import com.selrovan.pay.mobile.response.AccountListResponse;
import com.selrovan.pay.mobile.response.BaseResponse;

import java.util.List;

final class BalanceRefreshCallback extends ProgressTaskBase {

	private BalanceQueryClickListener owner;

	/**
	 * 构造函数
	 */
	BalanceRefreshCallback(BalanceQueryClickListener owner, final Activity a, final String msg) {
		super(a, msg);
		this.owner = owner;
	}

	@Override
	public final void onResult(final BaseResponse res) {
		// The base handling runs first for every response; a null response or nonzero retCode then
		// does nothing more.
		super.onResult(res);
		if (res != null && res.retCode == 0) {
			AccountListResponse rsp = (AccountListResponse) res;
			List<AccountInfo> list = rsp.accountList;
			if (list != null && list.size() > 0) {
				for (AccountInfo info : list) {
					if (info.accountType == 1) {
						int balance = info.amount;
						// The break means only the first type-1 account counts, and false is
						// always passed as the second argument.
						owner.activity.onCardCharged(balance, false);
						break;
					}
				}
			}
		}
	}
}
