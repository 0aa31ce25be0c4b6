/*
 * List item handler for choosing a payment method: positions 0 and 1 both open the card input page
 * with the position passed along, and position 2 opens the bank recharge page.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * 支付方式选择事件监听器
 * 
 */
final class PayMethodItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	private final ViewFlipper flipper;
	private final LinearLayout layout;

	PayMethodItemClickListener(PayActivity activity, final ViewFlipper flipper, final LinearLayout layout) {
		this.activity = activity;
		this.flipper = flipper;
		this.layout = layout;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapView, View view, int position, long id) {
		// Any other position falls through with no page change; the flipper and layout captured at
		// construction go to whichever page method is chosen.
		if (position == 0) {
			activity.showCardInputPage(flipper, layout, position);
		} else if (1 == position) {
			activity.showCardInputPage(flipper, layout, position);
		} else if (2 == position) {
			activity.showBankRechargePage(flipper, layout);
		}
	}
}
