/*
 * Base for query list screens. buildView inflates pay_query_list, finds the title, back button,
 * list and empty text, and lets the initViews hook use them. It then adds a hidden progress footer
 * and binds the adapter from createAdapter to items. The finished view is not added directly: it
 * is sent as message 0 to a PageHandler, which adds it to container.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.ChargeCardAdapter;
import com.selrovan.pay.mobile.response.BaseResponse;

import java.util.List;

/**
 * ListPage类：列表页面基类，用于展示查询结果列表
 * 实现了通用的列表页面UI结构和初始化逻辑
 */
public class ListPage {
	protected Activity activity;
	protected ViewGroup container;
	protected View backButton;
	protected TextView titleView;
	protected TextView emptyView;
	/**
	 * Set by load tasks before buildView; it stays null if no successful query has stored records.
	 */
	protected List items;
	protected ListView listView;
	protected ProgressBar loadingView;
	protected BaseListAdapter adapter;

	/**
	 * 处理消息的Handler
	 */
	private Handler handler = new PageHandler(this);

	/**
	 * 构造方法
	 * @param activity 所属的Activity
	 * @param container 页面容器
	 */
	public ListPage(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	/**
	 * 从响应结果中提取列表数据
	 * @param response 基础响应对象
	 * @return 列表数据
	 */
	protected List extractList(BaseResponse response) {
		// The default ignores the response and returns the current items.
		return items;
	}

	/**
	 * 初始化页面组件
	 */
	protected void initViews() {
	}

	/**
	 * 创建列表适配器
	 * @return 列表适配器实例
	 */
	protected BaseListAdapter createAdapter() {
		return new ChargeCardAdapter(activity);
	}

	/**
	 * 构建页面UI并发送显示消息
	 * 初始化所有UI组件并设置到消息中发送给Handler
	 */
	protected final void buildView() {
		Message m = new Message();
		m.what = 0;
		View view = activity.getLayoutInflater().inflate(
				R.layout.pay_query_list, null);

		titleView = (TextView) view.findViewById(R.id.pay_input_title);
		backButton = view.findViewById(R.id.pay_back_btn);

		listView = (ListView) view.findViewById(R.id.pay_list);
		emptyView = (TextView) view.findViewById(R.id.pay_list_null);

		// Runs after the views are found and before the footer and adapter exist, so overrides may
		// use titleView, listView and emptyView but not adapter.
		initViews();

		// A cache color hint of 0 is transparent, so the list keeps its background while
		// scrolling.
		listView.setCacheColorHint(0);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		loadingView = new ProgressBar(activity);
		loadingView.setProgress(1);
		loadingView.setVisibility(View.GONE);
		loadingView.setIndeterminateDrawable(activity.getResources().getDrawable(
				R.drawable.progressbar));
		loadingView.setLayoutParams(params);

		LinearLayout layout = new LinearLayout(activity);
		layout.addView(loadingView);
		layout.setGravity(Gravity.CENTER);

		// The footer is added before setAdapter, as older Android releases require.
		listView.addFooterView(layout);
		listView.setDivider(null);

		adapter = createAdapter();
		adapter.setItems(items);
		listView.setAdapter(adapter);

		m.obj = view;
		handler.sendMessage(m);
	}
}
