/*
 * Validates the card number and password typed into a ChargeInputDialog. When they pass, it puts
 * the number and the DES-encrypted password on the order and submits the order with a
 * ShenzhoufuPayCallback. The checks run in a fixed order and only the first failure is shown as a
 * toast.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.shenzhoufu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;

final class SubmitClickListener implements View.OnClickListener {
    final ChargeInputDialog dialog;

    SubmitClickListener(ChargeInputDialog dialog) {
        this.dialog = dialog;
    }

    // 提交按钮事件
    public final void onClick(View view) {
        // The trimmed values feed only the range checks for types 1 and 2. The raw values feed the
        // type-0 checks, the patterns and the order, so surrounding spaces fail the pattern check.
        String cardNo = this.dialog.cardNoInput.getText().toString().trim();
        String cardPwd = this.dialog.cardPwdInput.getText().toString().trim();
        String rawCardNo = this.dialog.cardNoInput.getText().toString();
        String rawCardPwd = this.dialog.cardPwdInput.getText().toString();
        boolean isSzxCard = this.dialog.order.cardType == 0;

        String key;

        if (TextUtils.isEmpty(rawCardNo)) {
            Toast.makeText(this.dialog.activity, R.string.pleast_input_id, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(rawCardPwd)) {
            Toast.makeText(this.dialog.activity, R.string.pleast_input_pwd, Toast.LENGTH_SHORT).show();
        } else if ((cardNo.length() < this.dialog.cardNoMin || cardNo.length() > this.dialog.cardNoMax) && !isSzxCard) {
            Toast.makeText(this.dialog.activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if ((cardPwd.length() < this.dialog.cardPwdMin || cardPwd.length() > this.dialog.cardPwdMax) && !isSzxCard) {
            Toast.makeText(this.dialog.activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (isSzxCard && rawCardNo.length() != 10 && rawCardNo.length() != 16 &&
                rawCardNo.length() != 17) {
            Toast.makeText(this.dialog.activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if (isSzxCard && rawCardPwd.length() != 8 && rawCardPwd.length() != 17 && rawCardPwd.length() != 18 && rawCardPwd.length() != 21) {
            Toast.makeText(this.dialog.activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (isSzxCard && (rawCardNo.length() != 17 || rawCardPwd.length() != 18) &&
                (rawCardNo.length() != 10 || rawCardPwd.length() != 8) &&
                (rawCardNo.length() != 16 || rawCardPwd.length() != 17) &&
                (rawCardNo.length() != 16 || rawCardPwd.length() != 21)) {    // 卡号与密码长度不对应
            Toast.makeText(this.dialog.activity, R.string.error_pwd_to_cardno, Toast.LENGTH_SHORT).show();
        } else if (ChargeInputDialog.matchesInput(this.dialog, this.dialog.cardNoPattern, rawCardNo, "卡号")    // 校验卡号
                && ChargeInputDialog.matchesInput(this.dialog, this.dialog.cardPwdPattern, rawCardPwd, "密码")) {    // 校验密码
            this.dialog.order.cardId = rawCardNo;
            // The key is read from the tmpkeyfile store under DES_Random_Key; only the encrypted
            // password goes on the order.
            key = this.dialog.tmpKeyPrefs.getString2("DES_Random_Key");
            this.dialog.order.cardPwd = DesProxy.encryptEcb(rawCardPwd, key);
            // The callback dismisses the dialog once the response arrives, whether or not the
            // payment succeeded.
            PayRequestManager.getInstance().submitRequest(this.dialog.activity, this.dialog.order,
                    new ShenzhoufuPayCallback(this, this.dialog.activity));
        }
    }
}
