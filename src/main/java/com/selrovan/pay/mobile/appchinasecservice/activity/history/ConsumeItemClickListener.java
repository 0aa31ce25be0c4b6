package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ConsumeItemClickListener implements AdapterView.OnItemClickListener {
	private ConsumeHistoryPage page;

	ConsumeItemClickListener(ConsumeHistoryPage p) {
		page = p;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The returned dialog is shown here, so buildDetailDialog must return a non-null dialog.
		Dialog dialog = ConsumeHistoryPage.buildDetailDialog(page, position);
		dialog.show();
	}
}
