package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.view.View;

/**
 * 返回按钮点击监听器
 * 处理页面返回按钮的点击事件
 */
final class BackClickListener implements View.OnClickListener {
	/**
	 * 充值历史记录页面实例
	 */
	private ChargeHistoryPage page;
	
	/**
	 * 构造函数
	 * @param p 充值历史记录页面
	 */
	BackClickListener(ChargeHistoryPage p) {
		// The page's onPageEnd decides everything back does.
		page = p;
	}

	/**
	 * 返回按钮点击事件处理
	 * 调用页面的onPageEnd方法处理返回操作
	 * @param view 被点击的返回按钮视图
	 */
	@Override
	public final void onClick(View view) {
		// 处理页面返回事件
		page.onPageEnd();
	}

}
