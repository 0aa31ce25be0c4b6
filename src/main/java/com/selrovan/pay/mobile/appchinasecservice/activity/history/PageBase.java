/*
 * Adds paging state to ListPage: a start index, a page size of 10, the task used for the first
 * load and a callback for later loads. initViews attaches an EndlessScrollListener. createAdapter
 * uses QueryChargeAdapter instead of the charge card adapter. Subclasses supply loadFirstPage and
 * loadNextPage.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Activity;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.QueryChargeAdapter;
import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;

/**
 * PageBase抽象类：分页查询页面的基类
 * 继承自ListPage，增加了分页加载功能
 */
public abstract class PageBase extends ListPage {
	/**
	 * 当前页索引
	 */
	protected int startIndex = 0;
	/**
	 * 每页大小，初始化为10条
	 */
	protected int pageSize = 10;
	/**
	 * 加载任务，用于处理异步加载事务
	 */
	protected ProgressTaskBase loadTask = null;
	/**
	 * 加载回调，用于处理异步加载结果
	 */
	protected LoadCallback loadNextCallback = null;

	/**
	 * 构造方法
	 * @param activity 所属Activity
	 * @param container 页面容器
	 */
	public PageBase(Activity activity, ViewGroup container) {
		super(activity, container);
	}

	/**
	 * 初始化页面组件，添加滚动监听器实现分页加载
	 */
	@Override
	protected void initViews() {
		// Subclasses that override initViews without calling super must attach this listener
		// themselves.
		listView.setOnScrollListener(new EndlessScrollListener(this));
	}

	/**
	 * 创建列表适配器
	 * @return 适配器实例
	 */
	@Override
	protected BaseListAdapter createAdapter() {
		return new QueryChargeAdapter(activity);
	}

	/**
	 * 加载第一页数据
	 */
	public abstract void loadFirstPage();
	
	/**
	 * 加载下一页数据
	 */
	public abstract void loadNextPage();
}
