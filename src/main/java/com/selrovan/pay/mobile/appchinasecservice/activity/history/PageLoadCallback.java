/*
 * Handles the response for the next history page. onStart shows the loading view and detaches the
 * scroll listener so that no second request starts meanwhile. onResult hides the loading view
 * again, then either appends the new records and attaches a fresh EndlessScrollListener or leaves
 * the listener detached.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.view.View;

import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;

/**
 * @desc &nbsp;加载下一页响应回调
 */
final class PageLoadCallback implements LoadCallback {

    private EndlessScrollListener scroller;

    PageLoadCallback(EndlessScrollListener scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onStart() {
        scroller.page.loadingView.setVisibility(View.VISIBLE);
        scroller.page.listView.setOnScrollListener(null);
    }

    @Override
    public final void onResult(BaseResponse response) {
        scroller.page.loadingView.setVisibility(View.GONE);
        if (response != null) {
            if (response.retCode == 0) {
                // Only a retCode 0 response with a non-empty list continues paging; a null
                // response, a non-zero code or an empty list leaves the list without a scroll
                // listener, so no further pages load.
                if (scroller.page.extractList(response) != null && scroller.page.extractList(response).size() > 0) {
                    scroller.page.adapter.addItems(scroller.page.extractList(response));
                    scroller.page.adapter.notifyDataSetChanged();
                    // A new listener starts with lastVisibleIndex 0, so a stale position cannot
                    // trigger another load until onScroll updates it.
                    scroller.page.listView.setOnScrollListener(new EndlessScrollListener(scroller.page));
                } else {
                    scroller.page.listView.setOnScrollListener(null);
                }
            } else {
                scroller.page.listView.setOnScrollListener(null);
            }
        } else {
            scroller.page.listView.setOnScrollListener(null);
        }
    }
}
