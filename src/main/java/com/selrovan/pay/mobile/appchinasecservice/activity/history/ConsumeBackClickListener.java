package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.view.View;

final class ConsumeBackClickListener implements View.OnClickListener {
    private ConsumeHistoryPage page;

    ConsumeBackClickListener(ConsumeHistoryPage p) {
        page = p;
    }

    @Override
    public final void onClick(View view) {
        // The page's onPageEnd decides everything back does.
        page.onPageEnd();
    }
}
