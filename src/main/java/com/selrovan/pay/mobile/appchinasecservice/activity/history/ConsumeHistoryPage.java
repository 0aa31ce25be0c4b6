/*
 * Consumption history screen: builds a paged request (start sequence and record count), sends it
 * through PayRequestManager, and shows the returned subHisList through a SubsAdapter.
 * loadFirstPage requests records 0–9 with QueryConsumeHistoryTask as callback, or shows a
 * no-network alert instead. Further pages come from EndlessScrollListener, which advances
 * startIndex by pageSize and installs a PageLoadCallback as loadNextCallback before calling
 * loadNextPage. initViews wires the title, scroll listener, empty view and back button, and
 * buildDetailDialog renders one TransactionItem from the shared items list when a row is opened.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.pay.mobile.model.TransactionItem;
import com.selrovan.pay.mobile.protocol.request.BaseRequest;
import com.selrovan.pay.mobile.protocol.request.ConsumeHistoryRequest;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.ConsumeHistoryResponse;
import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.SubsAdapter;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;

import java.util.List;

/**
 * 消费查询页面,查询交易消费历史记录
 */
public abstract class ConsumeHistoryPage extends PageBase {

    public ConsumeHistoryPage(Activity activity, ViewGroup root) {
        super(activity, root);
    }

    /**
     * 构建单条消费记录的详情对话框
     */
    static Dialog buildDetailDialog(ConsumeHistoryPage page, int position) {
        // Indexes the page's items list directly, so position must be a valid row index, and the
        // cast expects a TransactionItem there; the price is stored in fen and divided by 100,
        // e.g. 1999 displays as "19.99  元".
        TransactionItem record = (TransactionItem) page.items.get(position);
        StyledDialog dialog = new StyledDialog(page.activity, (byte) 0);
        View view = page.activity.getLayoutInflater().inflate(R.layout.pay_comsume_detail, null);
        TextView waresView = (TextView) view.findViewById(R.id.waresname);
        // A null charge-point name shows the wares name alone; otherwise the two names are joined
        // with no separator.
        if (record.chrPointName == null) {
            waresView.setText(record.waresName);
        } else {
            waresView.setText(record.waresName + record.chrPointName);
        }
        // 金额以分为单位
        ((TextView) view.findViewById(R.id.price)).setText(String.format("%2.2f  元", Double.valueOf(record.price / 100.0)));
        ((TextView) view.findViewById(R.id.cpname)).setText(record.cpName);
        TextView payTypeView = (TextView) view.findViewById(R.id.paytype);
        String payTypeName;
        // Account codes 0 to 3 each map to a fixed label; any other value shows the
        // unknown-payment label.
        switch (record.payAccount) {
            case 0:
                payTypeName = "爱贝资金账户";
                break;
            case 1:
                payTypeName = "支付宝";
                break;
            case 2:
                payTypeName = "充值卡";
                break;
            case 3:
                payTypeName = "短信";
                break;
            default:
                payTypeName = "未知支付";
                break;
        }
        payTypeView.setText(payTypeName);
        ((TextView) view.findViewById(R.id.transid)).setText(record.transId);
        TextView exTransView = (TextView) view.findViewById(R.id.extransid);
        // Both a null and an empty external order id display as "---".
        if (record.cpOprId != null && !"".equals(record.cpOprId)) {
            exTransView.setText(record.cpOprId);
        } else {
            exTransView.setText("---");
        }
        ((TextView) view.findViewById(R.id.time))
                .setText(NetworkUtils.formatDate(record.transTime)
                + "  " + NetworkUtils.formatTime(record.transTime));
        dialog.setContentView(view);
        // A tap anywhere on the content view goes to ConsumeDetailDismissListener with the page
        // and this dialog; this method does not call show, so the caller must.
        view.setOnClickListener(new ConsumeDetailDismissListener(page, dialog));
        return dialog;
    }

    public abstract void onPageStart();

    public abstract void onPageEnd();

    @Override
    protected final BaseListAdapter createAdapter() {
        return new SubsAdapter(activity);
    }

    @Override
    protected final List extractList(BaseResponse response) {
        // The cast throws ClassCastException for any other response type; PageLoadCallback calls
        // this for each next page, and a null or empty list there stops paging.
        return ((ConsumeHistoryResponse) response).subHisList;
    }


    /**
     * startIndex is the zero-based sequence of the first record and pageSize the number of records
     * to return; loadFirstPage passes (0, 10).
     */
    private static BaseRequest buildPageRequest(int startIndex, int pageSize) {
        ConsumeHistoryRequest request = new ConsumeHistoryRequest();
        request.startSequence = startIndex;
        request.recordNum = pageSize;
        return request;
    }

    @Override
    protected final void initViews() {
        titleView.setText("消费查询");
        listView.setSelector(R.drawable.list_item_selector);
        listView.setOnScrollListener(new EndlessScrollListener(this));
        // The item click listener is attached only when rows exist at this point, so an initially
        // empty page gets no row clicks; the scroll listener is attached either way.
        if (items == null || items.size() == 0) {//列表数据为空界面
            listView.setVisibility(View.GONE);
            String msg = activity.getString(R.string.no_consume_history);
            emptyView.setText(msg);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setOnItemClickListener(new ConsumeItemClickListener(this));
        }

        backButton.setOnClickListener(new ConsumeBackClickListener(this));
    }

    @Override
    public final void loadFirstPage() {
        // Without a network nothing is sent, and a non-cancelable alert with a single button is
        // shown instead.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadTask = new QueryConsumeHistoryTask(this, activity);
            // The first page always starts at sequence 0 with 10 records, regardless of the page's
            // pageSize field.
            PayRequestManager.getInstance().submitRequest(activity, buildPageRequest(0, 10), loadTask);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.client_title);
            builder.setIcon(R.drawable.title_icon);
            builder.setMessage(R.string.network_unconnent);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.btn_sure, new NoOpDialogClickListener(this));
            AlertDialog netDialog = builder.create();
            netDialog.show();
        }
    }

    @Override
    public final void loadNextPage() {
        // Relies on EndlessScrollListener having already advanced startIndex and set
        // loadNextCallback before this call.
        PayRequestManager.getInstance().submitRequest(activity, buildPageRequest(startIndex, pageSize), loadNextCallback);
    }
}
