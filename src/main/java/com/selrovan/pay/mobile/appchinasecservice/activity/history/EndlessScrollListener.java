/*
 * Starts loading the next page when scrolling stops at the end of a PageBase list. onScroll
 * records the last visible position; onScrollStateChanged compares it with the adapter count,
 * advances the page's startIndex by pageSize, creates the PageLoadCallback once, and calls
 * loadNextPage.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.widget.AbsListView;

public final class EndlessScrollListener implements AbsListView.OnScrollListener {

    final PageBase page;
    private int lastVisibleIndex;

    public EndlessScrollListener(PageBase page) {
        this.page = page;
        this.lastVisibleIndex = 0;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 10 adapter items, showing positions 0–9 gives 9, which does not trigger; position
        // 10 or later must be visible.
        boolean isLast = lastVisibleIndex >= page.adapter.getCount();
        if (isLast && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // startIndex moves before the request, so loadNextPage reads the new offset, e.g. 0
            // becomes 10 with pageSize 10.
            page.startIndex += page.pageSize;
            if (page.loadNextCallback == null) {
                page.loadNextCallback = new PageLoadCallback(this);
            }
            page.loadNextPage();
        }
    }
}
