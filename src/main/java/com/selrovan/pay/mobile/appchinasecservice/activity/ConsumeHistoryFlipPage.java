/*
 * Consume history page that moves PayActivity's view flipper through the MenuItemClickListener it
 * was built from. onPageStart sets pageState to 1, calls leaveSubPage and slides forward with the
 * left animations. onPageEnd sets pageState to 0 and slides back with the right animations.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.activity.history.ConsumeHistoryPage;

final class ConsumeHistoryFlipPage extends ConsumeHistoryPage {
    private MenuItemClickListener owner;

    ConsumeHistoryFlipPage(MenuItemClickListener loader, Activity hostActivity, ViewGroup container) {
        super(hostActivity, container);
        owner = loader;
    }

    @Override
    public final void onPageStart() {
        owner.activity.pageState = 1;
        owner.activity.leaveSubPage();
        // The animations are set before showNext so that this flip uses them.
        owner.activity.viewFlipper.setInAnimation(owner.activity.leftInAnim);
        owner.activity.viewFlipper.setOutAnimation(owner.activity.leftOutAnim);
        owner.activity.viewFlipper.showNext();
    }

    @Override
    public final void onPageEnd() {
        owner.activity.pageState = 0;
        owner.activity.viewFlipper.setInAnimation(owner.activity.rightInAnim);
        owner.activity.viewFlipper.setOutAnimation(owner.activity.rightOutAnim);
        owner.activity.viewFlipper.showPrevious();
    }
}
