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
        String transLog = "traNo: " + this.dialog.order.transId;
        String cardNo = this.dialog.cardNoInput.getText().toString().trim();
        String cardPwd = this.dialog.cardPwdInput.getText().toString().trim();
        String cardNoTrim = this.dialog.cardNoInput.getText().toString();
        String cardPwdTrim = this.dialog.cardPwdInput.getText().toString();
        boolean cardType = this.dialog.order.cardType == 0;
        String limitsLog = "cardNoMin: " + this.dialog.cardNoMin + " cardNoMax: " + this.dialog.cardNoMax +
                " cardPwdMin: " + this.dialog.cardPwdMin + " cardPwdMax: " + this.dialog.cardPwdMax + " cardNoInputType: " +
                this.dialog.cardNoPattern + " cardPwdInputType: " + this.dialog.cardPwdPattern + " cardType: " + cardType;

        String key;

        if (TextUtils.isEmpty(cardNoTrim)) {
            Toast.makeText(this.dialog.activity, R.string.pleast_input_id, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwdTrim)) {
            Toast.makeText(this.dialog.activity, R.string.pleast_input_pwd, Toast.LENGTH_SHORT).show();
        } else if ((cardNo.length() < this.dialog.cardNoMin || cardNo.length() > this.dialog.cardNoMax) && !cardType) {
            Toast.makeText(this.dialog.activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if ((cardPwd.length() < this.dialog.cardPwdMin || cardPwd.length() > this.dialog.cardPwdMax) && !cardType) {
            Toast.makeText(this.dialog.activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (cardType && cardNoTrim.length() != 10 && cardNoTrim.length() != 16 &&
                cardNoTrim.length() != 17) {
            Toast.makeText(this.dialog.activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if (cardType && cardPwdTrim.length() != 8 && cardPwdTrim.length() != 17 && cardPwdTrim.length() != 18 && cardPwdTrim.length() != 21) {
            Toast.makeText(this.dialog.activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (cardType && (cardNoTrim.length() != 17 || cardPwdTrim.length() != 18) &&
                (cardNoTrim.length() != 10 || cardPwdTrim.length() != 8) &&
                (cardNoTrim.length() != 16 || cardPwdTrim.length() != 17) &&
                (cardNoTrim.length() != 16 || cardPwdTrim.length() != 21)) {    // 卡号与密码长度不对应
            Toast.makeText(this.dialog.activity, R.string.error_pwd_to_cardno, Toast.LENGTH_SHORT).show();
        } else if (ChargeInputDialog.matchesInput(this.dialog, this.dialog.cardNoPattern, cardNoTrim, "卡号")    // 校验卡号
                && ChargeInputDialog.matchesInput(this.dialog, this.dialog.cardPwdPattern, cardPwdTrim, "密码")) {    // 校验密码
            this.dialog.order.cardId = cardNoTrim;
            key = this.dialog.configStore.getString2("DES_Random_Key");
            this.dialog.order.cardPwd = DesProxy.encryptEcb(cardPwdTrim, key);
            PayRequestManager.getInstance().submitRequest(this.dialog.activity, this.dialog.order,
                    new ShenzhoufuPayCallback(this, this.dialog.activity));
        }
    }
}
