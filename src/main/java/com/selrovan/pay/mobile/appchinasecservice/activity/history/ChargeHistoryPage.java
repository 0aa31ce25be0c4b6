/*
 * Charge history screen built on PageBase. loadFirstPage checks connectivity and submits a
 * ChargeHistoryRequest through PayRequestManager with a QueryChargeHistoryTask. That task stores
 * the records through extractList, builds the view and calls onPageStart. initViews sets the title
 * and either the empty notice or the item click handler, and wires the back button to onPageEnd.
 * Without a network, either load shows a non-cancelable dialog whose button finishes the activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.protocol.request.BaseRequest;
import com.selrovan.pay.mobile.protocol.request.ChargeHistoryRequest;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.ChargeHistoryResponse;

import java.util.List;

/**
 * 充值历史记录页面
 * 继承自PageBase，用于显示和管理用户的充值历史记录
 */
public abstract class ChargeHistoryPage extends PageBase {

    /**
     * 构造函数
     * 
     * @param activity 活动实例
     * @param view     父视图容器
     */
    public ChargeHistoryPage(Activity activity, ViewGroup view) {
        super(activity, view);
    }

    /**
     * 构建分页请求对象
     * 
     * @param startSeq 开始序列号
     * @param num      请求记录数量
     * @return 构建好的请求对象
     */
    private static BaseRequest buildPageRequest(int startSeq, int num) {
        // Copies the paging arguments into the request, e.g. (0, 10) for the first page.
        ChargeHistoryRequest request = new ChargeHistoryRequest();
        request.startSequence = startSeq;
        request.recordNum = num;
        return request;
    }

    @Override
    /**
     * 从响应对象中提取充值记录列表
     * @param response API响应对象
     * @return 充值记录列表
     */
    protected final List extractList(BaseResponse response) {
        // The cast throws ClassCastException if a response of another type is passed in.
        ChargeHistoryResponse chargeHisRsp = (ChargeHistoryResponse) response;
        return chargeHisRsp.chargeHisList;
    }

    @Override
    /**
     * 初始化view，包含点击事件监听，数据为空时的状态处理
     */
    protected final void initViews() {
        // Overrides PageBase.initViews without calling it, so the scroll listener is attached
        // again below.
        titleView.setText("充值查询");

        listView.setSelector(R.drawable.list_item_selector);
        listView.setOnScrollListener(new EndlessScrollListener(this));

        // Called from buildView before the adapter is bound, so items is whatever the load task
        // stored. A null or empty list hides the list, shows the no-history text and attaches no
        // item click handler.
        if (items == null || items.size() == 0) {
            listView.setVisibility(View.GONE);

            StringBuilder sb = new StringBuilder();
            sb.append(activity.getString(R.string.no_charge_history));
            emptyView.setText(sb.toString());
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setOnItemClickListener(new ChargeHistoryItemClickListener(this));
        }

        // The back button is wired in both the empty and the filled case.
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    /**
     * 加载第一页数据
     */
    public final void loadFirstPage() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The first page always requests records 0 to 9 with a progress task. Later pages go
            // through loadNextCallback, which this class never assigns.
            BaseRequest request = buildPageRequest(0, 10);
            loadTask = new QueryChargeHistoryTask(this, activity);
            PayRequestManager.getInstance().submitRequest(
                    activity, request, loadTask);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.client_title);
            dialog.setIcon(R.drawable.title_icon);
            dialog.setMessage(R.string.network_unconnent);
            dialog.setCancelable(false);
            // setCancelable(false) blocks dismissal by the back key, so this button, which
            // finishes the activity, is the only way out.
            dialog.setNegativeButton(R.string.btn_sure, new FirstLoadExitListener(this));
            // No dialog is shown for an activity that is already finishing.
            if (!activity.isFinishing()) {
                dialog.create().show();
            }
        }
    }

    @Override
    /**
     * 加载下一页数据
     */
    public final void loadNextPage() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // startIndex is passed as the start sequence and is not advanced here.
            BaseRequest request = buildPageRequest(startIndex, pageSize);

            PayRequestManager.getInstance().submitRequest(
                    activity, request, loadNextCallback);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.client_title);
            dialog.setIcon(R.drawable.title_icon);
            dialog.setMessage(R.string.network_unconnent);
            dialog.setCancelable(false);

            // 设置确认按钮，点击后关闭页面
            dialog.setNegativeButton(R.string.btn_sure, new LoadMoreExitListener(this));

            if (!activity.isFinishing()) {
                dialog.create().show();
            }
        }
    }

    /**
     * 充值记录查询完成、页面构建后的回调方法
     */
    public abstract void onPageStart();

    /**
     * 点击返回按钮时的回调方法
     */
    public abstract void onPageEnd();

}
