package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.WapChargeUrlResponse;

final class WapUrlTask extends ProgressTaskBase {
	private AmountSubmitClickListener payPage;

	WapUrlTask(AmountSubmitClickListener page, Activity act) {
		super(act, R.string.now_getting_wap_chr_url);
		payPage = page;
	}

	@Override
	public final void onResult(BaseResponse response) {
		super.onResult(response);

		// Only retCode 0 with a WapChargeUrlResponse opens the page. Any other code, response
		// type or no response leaves the screen unchanged.
		if (response != null && response.retCode == 0) {
			PayActivity context = payPage.activity;
			String bankCode = payPage.activity.bankCode;

			if (response instanceof WapChargeUrlResponse) {
				String url = ((WapChargeUrlResponse) response).wapChrUrl;

				// When a bank code is set, every "wap/" is removed from the URL, e.g. "a/wap/b"
				// becomes "a/b".
				if (!TextUtils.isEmpty(bankCode)) {
					url = url.replace("wap/", "");
				}

				String title = context.getString(R.string.paywap_title);
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		}
	}

}
