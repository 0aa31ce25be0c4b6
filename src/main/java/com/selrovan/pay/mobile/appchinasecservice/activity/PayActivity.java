/*
 * Runs an in-app purchase from start to finish. onCreate reads the ware, charge point, quantity,
 * price and signature from the launching intent, checks the SIM, checks the locally cached pricing
 * state, and opens a secure session whose callback carries the flow on. The server order data in
 * orderInfo fills the pay dialog built by onCreateDialog(1000). There, the chosen fee item
 * (selectedItem) and pay option (selectedOption) feed updatePriceDisplay, which sets finalPrice
 * and decides what the pay button does. startPayment then branches on the option's payAccount code
 * to a server request, a plugin flow or an SMS channel query, and the callbacks report back
 * through methods such as onCardCharged, startPolling and showSmsPayDialog. Normal exits go
 * through finishWithResult, and recharge sub-pages are pushed onto a ViewFlipper tracked by
 * pageState and inSubPage.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.SecureSession;
import com.selrovan.pay.mobile.appchinasecservice.adapter.PayChargeCardAdapter;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.LianDongPayItem;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayParams;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.ui.RoundedRectListView;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.DateUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.model.AccountInfo;
import com.selrovan.pay.mobile.model.CaptchaInfo;
import com.selrovan.pay.mobile.model.FeeInfo;
import com.selrovan.pay.mobile.model.SmsChannelInfo;
import com.selrovan.pay.mobile.model.SmsPaySchema;
import com.selrovan.pay.mobile.protocol.request.AccountRequest;
import com.selrovan.pay.mobile.protocol.request.PayResultRequest;
import com.selrovan.pay.mobile.protocol.request.CardPaymentRequest;
import com.selrovan.pay.mobile.protocol.request.AccountListRequest;
import com.selrovan.pay.mobile.protocol.request.OrderRequest;
import com.selrovan.pay.mobile.protocol.request.ChargeQueryRequest;
import com.selrovan.pay.mobile.protocol.request.PayQueryRequest;
import com.selrovan.pay.mobile.protocol.request.PaymentRequest;
import com.selrovan.pay.mobile.protocol.request.SmsChannelRequest;
import com.selrovan.pay.mobile.protocol.request.SmsPayRequest;
import com.selrovan.pay.mobile.protocol.request.TransQueryRequest;
import com.selrovan.pay.mobile.response.FeeInfoResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PayActivity extends Activity {

	// 负责支付的显示
	private StyledDialog dialogHolder;

	/**
	 * Holds the pending request and its callback task. startAccountBind and startPolling fill
	 * manager and task before the handler runs them, and startPolling posts message 3 to it after
	 * a 3000 ms delay.
	 */
	PayHandler payHandler = new PayMessageHandler(this);

	/**
	 * Created only when the network is up in onCreate. onDestroy ends the session and removes the
	 * stored token only if this is non-null.
	 */
	private SecureSession sessionManager;

	/**
	 * Default preference store, created in onCreate. It is read for the phone number, the bank and
	 * card lists, the per-ware pricing cache, the SMSC and the result-signing keys.
	 */
	PrefsStore prefs;

	// 用户手机号
	String userPhone;

	// 产品列表
	List productList;

	/**
	 * Written as the transaction id of every SMS record built by createSmsRecord.
	 */
	String sessionId;

	int rechargeAmount;
	String bankCode;
	ProgressTaskBase wapUrlTask;

	private Activity activityRef;

	private boolean initialized = false;

	/**
	 * The caller's order number from the "exorderno" extra; onCreate fails the payment when it is
	 * empty. It is sent as the cp order id and signed into the result by finishWithResult.
	 */
	String exOrderNo;
	/**
	 * From the "waresid" extra. Joined with chargePoint as "waresId|chargePoint", it also forms
	 * the key of the local pricing cache read by checkPricingLimit.
	 */
	String waresId; // ware id
	/**
	 * Taken from the "signvalue" extra and sent unchanged as the app sign in requestOrderInfo;
	 * onCreate fails the payment when it is empty.
	 */
	String signValue;// 签名的字段

	/**
	 * Unit price from the "price" extra, in hundredths of the displayed yuan (the display divides
	 * it by 100.0). Only fee-type 0 items are priced from it.
	 */
	int price;

	/**
	 * Field 0 of the cached pricing record; it selects the branch in checkPricingLimit and the
	 * message in dialog 1001.
	 */
	int pricingType; // 计费类型

	/**
	 * Field 1 of the cached record: the remaining count. Each local pass writes it back one lower.
	 */
	int pricingCount; // 计费值

	/**
	 * Field 2 of the cached record; dialog 1001 formats it as a date and time for the time-limited
	 * messages.
	 */
	String pricingCode; // 计费单位

	/**
	 * Field 3 of the cached record. It is raised by one on each local pass and compared against
	 * "MaxLocCheck" (default 5), so local passes stop once it reaches that limit. requestOrderInfo
	 * also reports it to the server.
	 */
	int pricingCount2; // 本地已校验的次数

	int pricingCount3;

	int emendCount;

	/**
	 * From the "quantity" extra and required to be positive. Every price computation multiplies by
	 * it.
	 */
	int quantity;

	/**
	 * Store backed by the "tmpkeyfile" file. It holds the recharge result keys read in
	 * onActivityResult and the DES key used for the pay password.
	 */
	PrefsStore tmpPrefs;

	/**
	 * From the "chargepoint" extra; a value of 0 fails the payment in onCreate.
	 */
	int chargePoint;// 计费点

	/**
	 * From the "keyflag" extra and passed unchanged into the order request.
	 */
	int keyFlag;

	/**
	 * These views are assigned only when dialog 1000 is built. updatePriceDisplay and
	 * refreshSelection write to them, so both depend on that dialog having been created first.
	 */
	private TextView priceView;

	private TextView feeView;

	private TextView passwordLabel;

	EditText passwordInput;

	TextView balanceView;

	TextView payTypeView;

	/** 支付类型下拉框 */
	Spinner paySpinner;

	/**
	 * Adapter over optionNames for paySpinner. It is built only when more than one pay option
	 * passes filterPayOptions.
	 */
	ArrayAdapter feeAdapter;

	// / 支付/确定按钮
	private Button payButton;

	/**
	 * Balance refresh control, made visible only while the balance option (payAccount -1) is
	 * selected.
	 */
	View refreshButton;

	private TextView payNameView;

	/**
	 * Reset to 0 by onCreate.
	 */
	int accountInfoRetries = 0;

	/**
	 * The go-left pair animates pushing a recharge page forward; the go-right pair animates
	 * stepping back.
	 */
	Animation leftInAnim;
	Animation leftOutAnim;
	Animation rightInAnim;
	Animation rightOutAnim;

	/**
	 * Page of tab 1 that holds the consumption query, charge query and balance menu list.
	 */
	private LinearLayout firstPage;
	/** 支付方式页面 */
	LinearLayout secondPage;
	/** 充值卡页面 */
	LinearLayout thirdPage;
	/**
	 * 0 means the flipper shows its top page, 1 the charge-card method list, and 2 a card or bank
	 * input page. inSubPage is set when the method list is pushed and cleared by leaveSubPage, and
	 * showBalanceNotEnough reads both to decide how to realign the flipper.
	 */
	int pageState;
	boolean inSubPage;

	View tab1Layout;
	View tab2Layout;
	Button tab1Button;
	Button tab2Button;

	int cardPwdMinLength;
	int cardPwdMaxLength;
	int cardNoMinLength, cardNoMaxLength;
	int cardTypeIndex = 0;
	int amountIndex = 0;
	boolean canGoBack = true;
	String spareTitle;
	String spareMessage;
	String cardNoPattern, cardPwdPattern;
	String spareText;

	String password;// 用户输入的密码

	/**
	 * Card-charge transaction id that queryTransactionStatus sends in its charge query.
	 */
	String transactionId;

	/**
	 * When cardChargePending is set, the balance reported by onCardCharged is kept here and shown
	 * instead of the account list balance.
	 */
	int chargeAmount = 0;
	int balanceAmount;

	ViewFlipper viewFlipper;
	/**
	 * Amount to charge after discount, in hundredths of a yuan. updatePriceDisplay sets it to 0
	 * for free fee types and never lower than 1 otherwise.
	 */
	int finalPrice;
	/**
	 * Starts false and is read to choose between showing the balance and rebinding the account; it
	 * is not set elsewhere in this class.
	 */
	boolean hasBalance = false;
	/**
	 * Server order response holding the fee items, pay options, accounts and transaction id. It
	 * must be set before dialog 1000 is built or any payment starts, because those paths read it
	 * directly.
	 */
	FeeInfoResponse orderInfo;
	CaptchaInfo selectedOption;// 支付选项
	FeeInfo selectedItem;// 费用选择
	/**
	 * payAccount code of the selected option. startPayment treats -2 as SMS, -1 as balance, 1 as
	 * Alipay, 2 as card, 3 as the LianDong SMS flow, and 4 or 5 as a server pay query.
	 */
	int payType;// 支付类型
	/**
	 * Discount used by the card confirmation dialog. The shown price is amount × (1 −
	 * discountPercent/100); with the initial 0 it equals the face value.
	 */
	int discountPercent = 0;
	/**
	 * From the "acid" extra; requestOrderInfo sends it only when it is non-empty, which also
	 * covers null.
	 */
	String acId = "";
	/**
	 * True when the selected option requires a pay password; startPayment then DES-encrypts the
	 * entered password.
	 */
	Boolean useKey = false;
	/**
	 * Retry budget, reset to 5 before each account bind or result poll.
	 */
	int pollRetries = 5;

	/**
	 * One entry per SMS to send: each channel in productList is repeated getCount times.
	 */
	List smsPendingList;

	/**
	 * Recreated empty each time dialog 1002 is built, then passed to reportSmsPayments.
	 */
	List smsSendList;

	boolean cardChargePending = false;

	/**
	 * Display names in the same order as filteredOptions, so a spinner position indexes both
	 * lists.
	 */
	ArrayList optionNames = new ArrayList();
	ArrayList filteredOptions = new ArrayList();

	/**
	 * Reports the pay result of the selected fee for the current transaction. For a free item
	 * (finalPrice 0), it sends price 0 and pay account 1 instead of the selected option, so it
	 * works even when no option was chosen. Without a network it shows a non-cancelable alert
	 * whose button listener takes over.
	 */
	void confirmPayment() {
		if (NetworkUtils.isNetworkConnected(PayActivity.this)) {
			PayResultRequest confirmRequest = new PayResultRequest();
			confirmRequest.feeId = selectedItem.feeId;
			confirmRequest.transId = orderInfo.transId;
			if (finalPrice > 0) {
				confirmRequest.price = selectedItem.price;
				confirmRequest.payAccount = selectedOption.payAccount;
			} else {
				confirmRequest.price = 0;
				confirmRequest.payAccount = 1;
			}
			PayRequestManager.getInstance().submitRequest(this, confirmRequest,
					new PayConfirmTask(this, PayActivity.this));
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.network_unconnent);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new ShowPayDialogListener(PayActivity.this));
			dialog.create().show();
		}
	}

	// 余额不足时切换到充值页面
	void showBalanceNotEnough() {
		// Moves the user to the recharge tab. The two tab buttons swap backgrounds and text
		// colours, and the tab layouts swap visibility.
		Toast.makeText(PayActivity.this, R.string.pay_not_enough, Toast.LENGTH_SHORT).show();
		tab1Button.setBackgroundResource(R.drawable.tab3);
		tab1Button.setTextColor(Color.WHITE);
		tab1Layout.setVisibility(View.GONE);
		tab2Button.setBackgroundResource(R.drawable.tab2);
		tab2Button.setTextColor(Color.rgb(36, 114, 2));
		tab2Layout.setVisibility(View.VISIBLE);
		// Realigns the flipper by current page. From state 1 outside the sub page it steps back
		// and pushes the method list again. From state 0 it pushes the list. From state 2 inside
		// the sub page it steps back to the list (state 1). Any other combination leaves the
		// flipper where it is.
		if (pageState == 1 && !inSubPage) {
			pageState = 0;
			viewFlipper.setInAnimation(rightInAnim);
			viewFlipper.setOutAnimation(rightOutAnim);
			viewFlipper.showPrevious();
			showChargeCardPage(viewFlipper, secondPage, thirdPage);
		} else if (pageState == 0) {
			showChargeCardPage(viewFlipper, secondPage, thirdPage);
		} else if (pageState == 2 && inSubPage) {
			pageState = 1;
			viewFlipper.setInAnimation(rightInAnim);
			viewFlipper.setOutAnimation(rightOutAnim);
			viewFlipper.showPrevious();
		}
	}

	void setCardChargePending() {
		cardChargePending = true;
	}

	// 将余额支付方式标记为已绑定
	void bindBalanceOptions() {
		// Sets bindFlag 1 on every balance option (payAccount -1) and rebuilds paytypeList in the
		// same order. Dialog 1000 shows the balance only for a bound balance option.
		List options = orderInfo.paytypeList;
		ArrayList result = new ArrayList();
		for (CaptchaInfo option : (List<CaptchaInfo>) options) {
			if (option.payAccount == -1) {
				option.bindFlag = 1;
			}
			result.add(option);
		}
		orderInfo.paytypeList = result;
	}

	void loadUserPhone() {
		try {
			// Any exception while reading, or an empty cached number, falls through to the server
			// account query in loadAccountInfo.
			userPhone = prefs.getStringWithDefault("user_phone", "").trim();
		} catch (Exception e) {
			userPhone = "";
		}
		if (userPhone == null || userPhone.length() == 0) {
			loadAccountInfo();
		}
	}

	private int computeItemPrice(CaptchaInfo payType) {
		// Fee type 0 prices from the caller's unit price; every other type uses the item's price.
		// Both multiply by quantity and the option's discount percent, and integer division
		// truncates. For example, price 150, quantity 2 and discount 85 give 150×2×85/100 = 255.
		// selectedItem must already be set.
		if (selectedItem.feeType == 0) {
			return (price * quantity * payType.discount / 100);
		} else {
			return (selectedItem.price * quantity * payType.discount / 100);
		}
	}

	SmsPaySchema createSmsRecord(SmsChannelInfo info) {
		SmsPaySchema record = new SmsPaySchema();
		record.setTransId(sessionId);
		record.setWaresId(waresId);
		record.setChargePoint(chargePoint);
		record.setPrice(finalPrice);
		record.setChannelId(info.getChannelId());
		// The charge time is milliseconds since device boot, not wall-clock time.
		record.setChargeTime(String.valueOf(SystemClock.elapsedRealtime()));
		return record;
	}

	void reportSmsPayments(int smsNum, List smsSendList) {
		// When nothing was sent, the user is told and dialog 1000 is reopened so another pay
		// option can be picked. Otherwise the report carries IMEI, IMSI, the stored SMSC and the
		// record count.
		if (smsNum <= 0 || smsSendList.size() == 0) {
			Toast.makeText(PayActivity.this, "无法从话费账户支付，请选择易宝账户支付。",
					Toast.LENGTH_LONG).show();
			showDialog(1000);
			return;
		}
		if (NetworkUtils.isNetworkConnected(PayActivity.this)) {
			SmsPayRequest req = new SmsPayRequest();
			req.setImei(NetworkUtils.getImei(PayActivity.this));
			req.setImsi(NetworkUtils.getImsi(PayActivity.this));
			req.setSmsc(prefs.getStringWithDefault("SMSC", ""));
			req.setRecordNum(Integer.valueOf(smsNum));
			req.setSmsPayList(smsSendList);
			PayRequestManager.getInstance().submitRequest(PayActivity.this,
					req, new SmsPayReportCallback(PayActivity.this));
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.network_unconnent);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new PayDialogClickListener(PayActivity.this));
			dialog.create().show();
		}
	}

	final void showChargeCardPage(ViewFlipper flipper,
			LinearLayout layout, LinearLayout inputPage) {
		// State is marked before the page is built, so the back and item listeners created below
		// see page 1 inside the sub page.
		pageState = 1;
		inSubPage = true;
		View subPage = getLayoutInflater().inflate(
				R.layout.pay_chargecard, null);

		RoundedRectListView rectListview = (RoundedRectListView) subPage.findViewById(R.id.pay_chargecard_list);

		PayChargeCardAdapter adapter = new PayChargeCardAdapter(PayActivity.this);
		List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
		// Three fixed methods in display order: phone card, game card and WAP recharge.
		// PayMethodItemClickListener receives the flipper and inputPage, so it can push the chosen
		// input page.
		Map<String, Integer> item1 = new HashMap<String, Integer>();
		item1.put("name", R.string.huafeika);
		item1.put("img", R.drawable.phone_icon);
		list.add(item1);

		Map<String, Integer> item2 = new HashMap<String, Integer>();
		item2.put("name", R.string.gameka);
		item2.put("img", R.drawable.game_icon);
		list.add(item2);

		Map<String, Integer> item3 = new HashMap<String, Integer>();
		item3.put("name", R.string.paywap_title);
		item3.put("img", R.drawable.recharge_wap);
		list.add(item3);

		adapter.setItems(list);
		rectListview.setAdapter(adapter);

		// Clearing first keeps repeated pushes from stacking old pages in the same container.
		layout.removeAllViews();
		layout.addView(subPage);

		flipper.setInAnimation(leftInAnim);
		flipper.setOutAnimation(leftOutAnim);
		flipper.showNext();

		subPage.findViewById(R.id.pay_back_btn).setOnClickListener(
				new ViewFlipperPreviousListener(this, flipper));

		rectListview.setOnItemClickListener(new PayMethodItemClickListener(this,
				flipper,inputPage));
	}

	void sendRequest(AccountRequest request, ProgressTaskBase taskBase) {
		PayRequestManager.getInstance().submitRequest(this, request, taskBase);
	}

	void queryTransactionStatus() {
		// Polls the card-charge status of transactionId; CardChargeCallback handles the answer.
		// Without a network a non-cancelable alert is shown instead.
		if (NetworkUtils.isNetworkConnected(PayActivity.this)) {
			ChargeQueryRequest statusRequest = new ChargeQueryRequest();
			statusRequest.chargeTransId = transactionId;
			PayRequestManager.getInstance().submitRequest(this, statusRequest,
					new CardChargeCallback(PayActivity.this));
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.network_unconnent);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new ShowErrorDialogListener(PayActivity.this));
			dialog.create().show();
		}
	}

	// 充值完成后更新余额
	void onCardCharged(int amount, boolean showToast) {
		// The amount is in hundredths, so 5000 shows as "￥  50.00".
		if (showToast) {
			Toast.makeText(PayActivity.this, R.string.card_charge_succ, Toast.LENGTH_SHORT).show();
		}
		if (orderInfo != null) {
			ArrayList accounts = orderInfo.accountList;
			// While a card charge is pending, the reported amount replaces the stored balance
			// directly. Otherwise every account of type -1 in the account list is updated and the
			// list is rebuilt in the same order.
			if (cardChargePending) {
				chargeAmount = amount;
				balanceAmount = chargeAmount;
				balanceView.setText(String.format("￥  %2.2f", balanceAmount / 100.0));
			} else if (accounts != null && accounts.size() > 0) {
				ArrayList result = new ArrayList();
				for (AccountInfo info : (ArrayList<AccountInfo>) accounts) {
					if (-1 == info.accountType) {
						balanceAmount = amount;
						info.amount = amount;
						balanceView.setText(String.format("￥  %2.2f", balanceAmount / 100.0));
					}
					result.add(info);
				}
				orderInfo.accountList = result;
			}
		}
		// The price display is recomputed in every case, because the pay button's action depends
		// on the balance.
		updatePriceDisplay();
	}

	// 网银充值页面
	void showBankRechargePage(ViewFlipper flipper, LinearLayout layout) {
		// Builds the online-bank recharge page and pushes it forward. The bank list comes from
		// "banknum" and the entries "bank1".."bankN", each stored as "code:name".
		pageState = 2;
		View view = getLayoutInflater().inflate(R.layout.pay_online_bank_recharge, null);
		View bankTypeView = view.findViewById(R.id.obr_bank_type);
		Spinner bankSpinner = (Spinner) bankTypeView.findViewById(R.id.Spinner);
		((TextView) bankTypeView.findViewById(R.id.TextView)).setText(R.string.bank_name);
		View amountView = view.findViewById(R.id.obr_amount);
		((TextView) amountView.findViewById(R.id.TextView)).setText(R.string.recharge_amount);
		EditText amountInput = (EditText) amountView.findViewById(R.id.EditText1);
		EditText fractionInput = (EditText) amountView.findViewById(R.id.EditText2);
		Button submitButton = (Button) view.findViewById(R.id.submit);
		layout.removeAllViews();
		layout.addView(view);
		flipper.setInAnimation(leftInAnim);
		flipper.setOutAnimation(leftOutAnim);
		flipper.showNext();
		view.findViewById(R.id.pay_back_btn).setOnClickListener(
				new BackFlipButtonClickListener(this, flipper));
		String bankNum = "0";
		try {
			bankNum = prefs.getStringWithDefault("banknum", "0").trim();
		} catch (Exception e) {
		}
		// A count of 0 or less skips the page setup and shows a non-cancelable alert whose button
		// finishes the activity.
		int count = Integer.valueOf(bankNum);
		if (count > 0) {
			ArrayList bankCodes = new ArrayList();
			bankCodes.clear();
			ArrayList bankNames = new ArrayList();
			bankNames.clear();
			for (int i = 1; i <= count; i++) {
				String bank = "";
				try {
					bank = prefs.getStringWithDefault("bank" + i, "");
				} catch (Exception e) {
				}
				// Empty entries are skipped. Codes and names are appended as a pair, so the
				// spinner position chosen later indexes bankCodes correctly.
				if (!TextUtils.isEmpty(bank) && bank.length() > 0) {
					String[] values = bank.split(":");
					bankCodes.add(values[0]);
					bankNames.add(values[1]);
				}
			}
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.spinner_selected_view, bankNames);
			adapter.setDropDownViewResource(R.layout.spinner_item_view);
			bankSpinner.setAdapter(adapter);
			// The submit listener receives the whole- and fractional-amount inputs, the spinner
			// and the parallel code list, and reads them when clicked.
			submitButton.setOnClickListener(new AmountSubmitClickListener(this,
					amountInput, fractionInput, bankSpinner, bankCodes));
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
		dialog.setTitle(R.string.client_title);
		dialog.setIcon(R.drawable.title_icon);
		dialog.setMessage(R.string.recharge_no_thistype);
		dialog.setCancelable(false);
		dialog.setNegativeButton(R.string.btn_sure,
				new FinishDialogClickListener(this));
		dialog.create().show();
	}

	// 充值卡输入页面，cardType 为 0 时为话费卡，否则为游戏点卡
	void showCardInputPage(ViewFlipper flipper, LinearLayout layout, int cardType) {
		// Both card types share one stored list, "cardnum" plus "card1".."cardN", each entry
		// "code:name" with an optional third rate field. The phone-card branch keeps only codes
		// SZX, UNICOM and TELECOM, and the game-card branch keeps every other code.
		pageState = 2;
		View view = getLayoutInflater().inflate(R.layout.pay_chargerinput, null);
		TextView titleView = (TextView) view.findViewById(R.id.pay_input_title);
		view.findViewById(R.id.operator).findViewById(R.id.TextView);
		Spinner operatorSpinner = (Spinner) view.findViewById(R.id.operator)
				.findViewById(R.id.Spinner);
		((TextView) view.findViewById(R.id.denomination).findViewById(R.id.TextView))
				.setText(R.string.label_cardNum);
		Spinner amountSpinner = (Spinner) view.findViewById(R.id.denomination)
				.findViewById(R.id.Spinner);
		TextView rateText = (TextView) view.findViewById(R.id.rate_text);
		((TextView) view.findViewById(R.id.cardid).findViewById(R.id.TextView))
				.setText(R.string.label_cardSeq);
		EditText cardIdInput = (EditText) view.findViewById(R.id.cardid)
				.findViewById(R.id.EditText);
		((TextView) view.findViewById(R.id.cardpsd).findViewById(R.id.TextView))
				.setText(R.string.label_cardPass);
		EditText cardPwdInput = (EditText) view.findViewById(R.id.cardpsd)
				.findViewById(R.id.EditText);
		Button submitButton = (Button) view.findViewById(R.id.submit);
		layout.removeAllViews();
		layout.addView(view);
		flipper.setInAnimation(leftInAnim);
		flipper.setOutAnimation(leftOutAnim);
		flipper.showNext();
		view.findViewById(R.id.pay_back_btn).setOnClickListener(
				new BackFlipClickListener(this, flipper));
		if (cardType == 0) {
			titleView.setText("话费卡充值");
			// Fixed face values in yuan. The carrier listener fills amountList and priceList from
			// these and the selected rate, then drives amountSpinner.
			String[] amounts = {"10", "20", "30", "50", "100", "150", "200", "300", "500", "1000"};
			ArrayList amountList = new ArrayList();
			ArrayList priceList = new ArrayList();
			String cardNum = "0";
			try {
				cardNum = prefs.getStringWithDefault("cardnum", "0").trim();
			} catch (Exception e) {
			}
			int count = Integer.valueOf(cardNum);
			if (count > 0) {
				ArrayList names = new ArrayList();
				names.clear();
				ArrayList codes = new ArrayList();
				codes.clear();
				ArrayList rates = new ArrayList();
				rates.clear();
				for (int i = 0; i < count; i++) {
					String card = "";
					try {
						card = prefs.getStringWithDefault("card" + (i + 1), "");
					} catch (Exception e) {
					}
					if (!TextUtils.isEmpty(card) && card.length() > 0) {
						String[] values = card.split(":");
						if (values[0].equals("SZX") || values[0].equals("UNICOM") || values[0].equals("TELECOM")) {
							names.add(values[1]);
							codes.add(values[0]);
							// A rate is added only when the third field exists, so rates can be
							// shorter than codes and names.
							if (values.length >= 3) {
								rates.add(values[2]);
							}
						}
					}
				}
				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.spinner_selected_view, names);
				adapter.setDropDownViewResource(R.layout.spinner_item_view);
				operatorSpinner.setAdapter(adapter);
				operatorSpinner.setOnItemSelectedListener(new CarrierSelectedListener(this,
						rates, rateText, codes, amounts, amountList, priceList, amountSpinner));
				submitButton.setOnClickListener(new CardSubmitClickListener(this,
						cardPwdInput, cardIdInput, codes, amountList, names));
				return;
			}
			// The alert appears only when "cardnum" is 0 or less. A positive count with no
			// matching entries still shows the page, with an empty operator list.
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.recharge_no_thistype);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new BackFlipDialogListener(this, flipper));
			dialog.create().show();
		} else {
			titleView.setText("游戏点卡充值");
			// Game-card face values in yuan, handed to CardTypeSelectedListener in the same way as
			// the phone-card list.
			String[] amounts = {"5", "6", "10", "15", "20", "25", "30", "35", "40", "45", "50", "60", "68", "100", "150",
					"200", "300", "350", "468", "500", "1000"};
			ArrayList amountList = new ArrayList();
			ArrayList priceList = new ArrayList();
			String cardNum = "0";
			try {
				cardNum = prefs.getStringWithDefault("cardnum", "0").trim();
			} catch (Exception e) {
			}
			int count = Integer.valueOf(cardNum);
			if (count > 0) {
				ArrayList names = new ArrayList();
				names.clear();
				ArrayList codes = new ArrayList();
				codes.clear();
				ArrayList rates = new ArrayList();
				rates.clear();
				for (int i = 0; i < count; i++) {
					String card = "";
					try {
						card = prefs.getStringWithDefault("card" + (i + 1), "");
					} catch (Exception e) {
					}
					if (!TextUtils.isEmpty(card) && card.length() > 0) {
						String[] values = card.split(":");
						if (!values[0].equals("SZX") && !values[0].equals("UNICOM") && !values[0].equals("TELECOM")) {
							codes.add(values[0]);
							names.add(values[1]);
							if (values.length >= 3) {
								rates.add(values[2]);
							}
						}
					}
				}
				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.spinner_selected_view, names);
				adapter.setDropDownViewResource(R.layout.spinner_item_view);
				operatorSpinner.setAdapter(adapter);
				operatorSpinner.setOnItemSelectedListener(new CardTypeSelectedListener(this,
						codes, rates, rateText, amounts, amountList, priceList, amountSpinner));
				submitButton.setOnClickListener(new CardPaymentClickListener(this,
						cardIdInput, cardPwdInput, codes, amountList, names));
				return;
			}
			// Its button steps the flipper back instead of finishing the activity.
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.recharge_no_thistype);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new PrevFlipDialogListener(this, flipper));
			dialog.create().show();
		}
	}

	// 充值卡信息确认框
	void showCardConfirmDialog(String cardName, String cardCode, String cardNo,
			String cardPwd, int amount, int fee) {
		// Shows the card details for confirmation. The "actual price" is amount × (1 −
		// discountPercent/100); for example, discountPercent 5 and amount 100 show "95.00  元".
		StyledDialog confirmDialog = new StyledDialog(this, (byte) 0);
		View view = getLayoutInflater().inflate(R.layout.inputdialog, null);
		((TextView) view.findViewById(R.id.input_id)).setText(cardNo);
		((TextView) view.findViewById(R.id.input_type)).setText(cardName);
		((TextView) view.findViewById(R.id.input_pwd)).setText(String.valueOf(cardPwd));
		((TextView) view.findViewById(R.id.input_price)).setText(amount + " 元");
		TextView factPriceText = (TextView) view.findViewById(R.id.input_fact_price);
		float factPrice = (1.0F - discountPercent / 100.0F) * amount;
		DecimalFormat format = new DecimalFormat("##0.00 ");
		factPriceText.setText(format.format(factPrice) + " 元");
		Button submitButton = (Button) view.findViewById(R.id.submit);
		Button cancelButton = (Button) view.findViewById(R.id.cancle);
		// Submit hands the code, number, password, amount and fee to SubmitRechargeListener
		// together with this dialog; cancel only dismisses it.
		submitButton.setOnClickListener(new SubmitRechargeListener(this, confirmDialog,
				cardCode, cardNo, cardPwd, amount, fee));
		cancelButton.setOnClickListener(new DialogDismissClickListener(this, confirmDialog));
		confirmDialog.setContentView(view);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	boolean checkInput(String regex, String input, String fieldName) {
		// find() succeeds if any part of the input matches, so a pattern must be anchored to
		// constrain the whole field. On failure the toast names the field.
		boolean find = Pattern.compile(regex).matcher(input).find();
		if (!find) {
			Toast.makeText(PayActivity.this,
					getString(R.string.card_input_error, fieldName), Toast.LENGTH_SHORT).show();
		}
		return find;
	}

	void startAccountBind() {
		// Binds account type 1. The request and its task are also parked on payHandler so the
		// handler can send them again, and the retry budget is reset.
		AccountRequest request = new AccountRequest();
		request.accountType = 1;
		pollRetries = 5;
		BindAccountTask callback = new BindAccountTask(this, PayActivity.this);
		payHandler.manager = request;
		payHandler.task = callback;
		sendRequest(request, callback);
	}

	final void refreshSelection() {
		// Resets to the first filtered option, so filteredOptions must be non-empty.
		selectedOption = (CaptchaInfo) filteredOptions
				.get(0);
		paySpinner.setSelection(0);
		payType = selectedOption.payAccount;

		// 选择的支付类型
		if (payType == -1 && hasBalance) {
			balanceView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
			if (cardChargePending) {
				balanceAmount = chargeAmount;
				balanceView.setText(String
						.format("%2.2f  元", balanceAmount / 100.0));
			} else {
				List account = orderInfo.accountList;
				if (account != null && account.size() > 0) {
					for (AccountInfo info : (List<AccountInfo>) account) {
						if (selectedOption.payAccount == info.accountType
								&& "A".equals(info.status) && -1 == payType) {
							balanceAmount = info.amount;
							balanceView.setText(String.format("%2.2f  元",
									balanceAmount / 100.0));
							break;
						}
						balanceView.setText("---");
					}
				}
			}
		} else {
			// Any other option clears the balance so the price check below never counts it.
			balanceAmount = 0;
			balanceView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			balanceView.setText("---");
		}
		updatePriceDisplay();
	}

	void requestOrderInfo() {
		// Asks the server for the order of this ware and charge point. The request carries the
		// caller's price, quantity, order number and sign, plus the local check count.
		// PricingQueryCallback receives the response.
		OrderRequest request = new OrderRequest();
		request.setWaresId(waresId);
		request.setChargePoint(chargePoint);
		request.setQuantity(quantity);
		request.setPrice(price);
		request.setCpOrderId(exOrderNo);
		request.setAppSign(signValue);
		request.setCacheAuthTimes(pricingCount2);
		request.setKeyFlag(keyFlag);
		if (!TextUtils.isEmpty(acId)) {
			request.setAcid(acId);
		}
		PayRequestManager.getInstance().submitRequest(this, request,
				new PricingQueryCallback(this, PayActivity.this));
	}

	final void updatePriceDisplay() {
		// A password is needed only when the selected option's needPayPwd is 1.
		useKey = selectedOption != null && 1 == selectedOption.needPayPwd;
		if (selectedItem != null) {
			// Fee types 1, 100 and 101 are free: finalPrice becomes 0 and all price and pay-option
			// widgets are hidden.
			if (1 == selectedItem.feeType || 100 == selectedItem.feeType
					|| 101 == selectedItem.feeType) // 不收取费用
			{
				finalPrice = 0;
				passwordLabel.setVisibility(View.GONE);
				passwordInput.setVisibility(View.GONE);
				payNameView.setVisibility(View.GONE);
				paySpinner.setVisibility(View.GONE);
				payTypeView.setVisibility(View.GONE);
				balanceView.setVisibility(View.GONE);
				feeView.setVisibility(View.GONE);
				priceView.setVisibility(View.GONE);
			} else {
				// Fee type 0 goes through computeItemPrice. Other types apply the option's
				// discount to the item price. For example, item price 200, quantity 1 and discount
				// 80 give 160, shown as "1.60  元" with the 80% note. With no option selected,
				// finalPrice keeps its previous value.
				if (selectedItem.feeType == 0) {
					finalPrice = computeItemPrice(selectedOption);
				} else if (selectedOption != null) {
					finalPrice = (selectedItem.price * quantity) * selectedOption.discount / 100;
				}

				// A discount that truncates to 0 or less still charges 1 hundredth, so a paid item
				// never becomes free here.
				finalPrice = finalPrice <= 0 ? 1 : finalPrice;

				if (finalPrice < selectedItem.price * quantity) {
					priceView.setText(String.format("%2.2f  元 \n(享受原价%d%%折扣)",
							finalPrice / 100.0, selectedOption.discount));
				} else {
					priceView.setText(String.format("%2.2f  元", finalPrice / 100.0));
				}
			}

			payButton.setText(R.string.btn_pay);
			// Free items only dismiss the dialog when the button is pressed.
			if (finalPrice == 0) { // 都一律不收取费用
				payButton.setText(R.string.btn_pay);
				payButton.setOnClickListener(new DismissDialogListener(
						PayActivity.this));
			} else {
				// Listeners are assigned in order and later ones replace earlier ones. Non-balance
				// options, or a balance that covers the price, get the password submit action. A
				// short balance with hasBalance gets the refresh action. After that, SMS (-2)
				// always gets the confirm action, and -3 or -1 without hasBalance always gets the
				// bind action.
				if (payType != -1 || (balanceAmount > 0 && finalPrice <= balanceAmount)) {
					payButton.setText(R.string.btn_pay);
					payButton
							.setOnClickListener(new PasswordSubmitClickListener(
									PayActivity.this));

				} else if (payType == -1 && hasBalance) {
					payButton.setOnClickListener(new RefreshClickListener(
							PayActivity.this));
				}
			}

			if (payType == -2) {
				payButton.setOnClickListener(new ConfirmClickListener(
						PayActivity.this));
			} else if (payType == -3 || payType == -1) {
				if (!hasBalance) {
					payButton.setOnClickListener(new BindAccountClickListener(
							PayActivity.this));
				}

			}
		}
	}

	private boolean checkPricingLimit() {
		// Returns true when a cached pricing record covers this purchase and the flow must stop; a
		// notice dialog is shown or the activity finishes with result -1.
		String imei = "";
		boolean status = false;
		try {
			// "device_dc" stores "imei|imsi". If either part differs from the current device, the
			// whole store is cleared, so the lookup below finds nothing and the purchase is
			// charged.
			if (prefs.contains2("device_dc")) {
				imei = prefs.getStringWithDefault("device_dc", "");
			}
		} catch (Exception e) {
		}
		if ("".equals(imei)) {
			status = false;
		} else if (imei != null) {
			String[] values = imei.split("\\|");
			if (!NetworkUtils.getImei(this).equals(values[0])
					|| !NetworkUtils.getImsi(this).equals(values[1])) {
				prefs.clear();
			}
			String key = String.valueOf(waresId) + "|" + chargePoint;
			String localKey = prefs.getString2(key);
			// A record has five '|' fields: type, count, code, local check count and timestamp.
			// The first 8 characters of the timestamp are compared with a yyyyMMdd date. A record
			// with any other field count is deleted and ignored.
			if (localKey == null || "".equals(localKey)) {
				status = false;
			} else {
				String tokener = "value = " + localKey;
				String[] param = localKey.split("\\|");
				if (param == null || param.length != 5) {
					// 清除存储的信息
					prefs.remove(key);
					status = false;
				} else {
					pricingType = Integer.parseInt(param[0]); // 计费状态
					pricingCount = Integer.parseInt(param[1]); // 计费值
					pricingCode = param[2]; // 计费单位
					pricingCount2 = Integer.parseInt(param[3]);
					String v1 = String.valueOf(param[4].substring(0, 8));
					String v2 = String.valueOf(param[4]);
					tokener = "pricingDate = " + v1 + ", hour = " + v2;
					String maxLocCheck = "5";
					try {
						maxLocCheck = prefs
								.getStringWithDefault("MaxLocCheck", "5"); // 默认值为5
					} catch (Exception e) {
					}

					// Types 0, 2, 7 and 8 always charge. Types 1, 3 and 4 pass on the same
					// calendar day while the check count is below MaxLocCheck. Type 101 compares
					// the whole timestamp with DateUtils.formatNow. Types 100 and 6 pass while
					// count > 0 and checks remain. Unknown types charge.
					switch (pricingType) {
					case 0:
					case 2:
					case 7:
					case 8:
						status = false; // 进行扣费
						break;
					case 1:
					case 3:
					case 4:
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						String today = sdf.format(new Date());
						if (pricingCount2 < Integer.parseInt(maxLocCheck)
								&& today.equals(v1)) {
							// 不进行扣费
							status = true;
						} else {
							status = false;
						}
						break;
					case 101:
						String date = DateUtils.formatNow();
						if (pricingCount2 < Integer.parseInt(maxLocCheck)
								&& date.equals(v2)) {
							status = true;
						} else {
							status = false;
						}
						break;
					// Type 5 returns true at once without rewriting the record, so it never uses
					// up checks.
					case 5:
						if (!prefs.getBoolean("tip")) {
							showDialog(1001);
						} else {
							finishWithResult(-1);
						}
						return true;
					case 100:
					case 6:
						if (pricingCount > 0 && pricingCount2 < Integer.parseInt(maxLocCheck)) {
							status = true;
						} else {
							status = false;
						}
						break;
					default:
						status = false;
					}
					// A pass writes the record back with count − 1 and checks + 1, keeping the
					// code and timestamp. For example, count 3 and checks 1 become count 2 and
					// checks 2. With MaxLocCheck 5, passes stop once checks reach 5.
					if (status) {
						StringBuilder sb = new StringBuilder();
						sb.append(pricingType); // 计费状态
						sb.append("|");
						sb.append(pricingCount - 1); // 计费值
						sb.append("|");
						sb.append(pricingCode); // 计费单位
						sb.append("|");
						sb.append(pricingCount2 + 1);
						sb.append("|");
						sb.append(v2); // 时间戳
						// 再次写入
						prefs.putString(key, sb.toString());

						// When the "tip" flag is unset, notice dialog 1001 is shown. Otherwise the
						// activity finishes with -1, the value of RESULT_OK.
						if (!prefs.getBoolean("tip")) {
							showDialog(1001);
						} else {
							finishWithResult(-1);
						}
						status = true;
					}
				}
			}
		}
		return status;
	}

	final void startPayment() {
		// Routes on the selected option's payAccount. Codes not listed below do nothing, and
		// without a network a non-cancelable alert is shown instead.
		if (NetworkUtils.isNetworkConnected(PayActivity.this)) {
			// SMS pay first asks the server for channels for this ware and price. The default SMSC
			// here is "0", while reportSmsPayments defaults to an empty string.
			if (-2 == selectedOption.payAccount) {
				SmsChannelRequest req = new SmsChannelRequest();
				req.setImei(NetworkUtils.getImei(PayActivity.this));
				req.setImsi(NetworkUtils.getImsi(PayActivity.this));
				req.setSmsc(prefs.getStringWithDefault("SMSC","0"));
				req.setWaresId(waresId);
				req.setChargePoint(Integer.valueOf(chargePoint));
				req.setChargePointAttr(Integer.valueOf(0));
				req.setPrice(Integer.valueOf(finalPrice));
				PayRequestManager.getInstance().submitRequest(this, req,
						new SmsChannelCallback(PayActivity.this));
			} else if (-1 == selectedOption.payAccount) {
				PaymentRequest paymentRequest = new PaymentRequest();
				paymentRequest.transId = orderInfo.transId;
				paymentRequest.feeId = selectedItem.feeId;
				paymentRequest.cpOrderId = exOrderNo;
				paymentRequest.fee = finalPrice;
				paymentRequest.payAccount = payType;
				// The password is encrypted with DES in ECB mode using "DES_Random_Key" from
				// tmpkeyfile. If that throws, payPwd is left unassigned and the request is still
				// sent.
				if (useKey) {
					try {
						PrefsStore tmpPrefs = new PrefsStore(PayActivity.this,
								"tmpkeyfile");
						paymentRequest.payPwd = DesProxy.encryptEcb(password,
								tmpPrefs.getStringWithDefault("DES_Random_Key", "")); // 临时密钥
					} catch (Exception e) {
					}
				} else {
					paymentRequest.payPwd = "";
				}
				PayRequestManager.getInstance().submitRequest(this,
						paymentRequest, new PaymentResultCallback(this,PayActivity.this));
			} else if (1 == selectedOption.payAccount) {
				AlipayParams params = new AlipayParams();
				params.subject = orderInfo.waresName;
				params.body = orderInfo.chargePointName;
				params.price = String.format("%2.2f", finalPrice / 100.0);
				// String concatenation, so transId 1001 with feeId 7 gives trade number "10017".
				params.outTradeNo = String.valueOf(orderInfo.transId)
						+ selectedItem.feeId;
				new AlipayPayTask(PayActivity.this, this, params).start();
			} else if (2 == selectedOption.payAccount) {
				CardPaymentRequest cardRequest = new CardPaymentRequest();
				// The card request uses finalPrice as both fee and denomination; the dialog
				// collects the card data before sending it.
				cardRequest.fee = finalPrice;
				cardRequest.denomination = finalPrice;
				cardRequest.feeId = selectedItem.feeId;
				cardRequest.transId = orderInfo.transId;
				new CardPaymentDialog(PayActivity.this, this,
						cardRequest).show();
			} else if (3 == selectedOption.payAccount) {
				// The LianDong item is looked up by price. If no item matches, nothing happens and
				// the pay dialog stays as it is.
				LianDongPayItem liandong = PayConfigManager.getInstance(
						PayActivity.this).getLiandongPayItem(finalPrice);
				if (liandong != null) {
					// The extra field has the form "name#" followed by the transaction id and fee
					// id concatenated.
					String extra = liandong.name + "#" + orderInfo.transId
							+ selectedItem.feeId;
					new LiandongSmsPayFlow(PayActivity.this, PayActivity.this, liandong,
							extra).showFirstSendTip();
				}
			} else if (5 == selectedOption.payAccount || 4 == selectedOption.payAccount) {
				// Options 4 and 5 first ask the server for a transaction id. TransactionIdCallback
				// continues the flow.
				PayQueryRequest queryRequest = new PayQueryRequest();
				queryRequest.feeId = selectedItem.feeId;
				queryRequest.transId = orderInfo.transId;
				queryRequest.payAccount = selectedOption.payAccount;
				queryRequest.price = finalPrice;
				PayRequestManager.getInstance().submitRequest(this, queryRequest,
						new TransactionIdCallback(PayActivity.this, this));
			}
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.network_unconnent);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new ShowPayDialogRetryListener(PayActivity.this));
			dialog.create().show();
		}
	}

	final void onPaySuccess() {
		// Shows a success toast and finishes through finishWithResult with RESULT_OK.
		Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
		finishWithResult(RESULT_OK);
	}

	final void onPayFailure() {
		// Shows a failure toast and finishes with RESULT_CANCELED.
		Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		finishWithResult(RESULT_CANCELED);
	}

	final void loadAccountInfo() {
		// The callback shows the "获取账户信息中" progress text while it fetches the account list.
		// Without a network a non-cancelable alert is shown instead.
		if (NetworkUtils.isNetworkConnected(PayActivity.this)) {
			PayRequestManager.getInstance().submitRequest(this, new AccountListRequest(),
					new UserPhoneQueryCallback(this, PayActivity.this, "获取账户信息中"));
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.network_unconnent);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new NoOpPayDialogListener(this));
			dialog.create().show();
		}
	}

	// / 过滤支付列表显示，根据环境能够实现不显示哪种的支付
	final ArrayList filterPayOptions() {
		// Keeps options in server order, each checked against the discounted price from
		// computeItemPrice, so selectedItem must already be set. Option 2 needs Shenzhoufu pay
		// types for that price. Option 3 also needs an IMSI starting with 46000, 46002 or 46007
		// and a LianDong item. Options 4 and 5 need a Huajian item. All others pass unchecked.
		ArrayList result = new ArrayList();

		for (CaptchaInfo payType : (List<CaptchaInfo>) orderInfo.paytypeList) {
			if (payType.payAccount == 2) {

				int price = computeItemPrice(payType);
				if (PayConfigManager.getInstance(PayActivity.this)
						.getShenzhoufuPayTypes(price) != null) {
					result.add(payType);
				}
			} else if (payType.payAccount == 3) {
				boolean support = false;

				String imsi = NetworkUtils.getImsi(PayActivity.this);
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					support = true;
				}
				if (support) {
					int price = computeItemPrice(payType);
					if (PayConfigManager.getInstance(PayActivity.this)
							.getLiandongPayItem(price) != null) {
						result.add(payType);
					}
				}
			} else if (payType.payAccount == 4 || payType.payAccount == 5) {
				int price = computeItemPrice(payType);
				if (PayConfigManager.getInstance(PayActivity.this)
						.getHuajianPayItem(price, payType.payAccount) != null) {
					result.add(payType);
				}
			} else {
				result.add(payType);
			}
		}

		return result;
	}

	void leaveSubPage() {
		inSubPage = false;
	}

	public final void startPolling() {
		// Only when the server set syncRespFlag to 1 is the result polled: a transaction query and
		// its task are parked on payHandler and message 3 fires after 3000 ms, with up to five
		// retries. Otherwise the request is treated as submitted and the activity finishes with
		// RESULT_OK.
		if (1 == orderInfo.syncRespFlag) {
			TransQueryRequest transRequest = new TransQueryRequest();
			transRequest.transId = orderInfo.transId;
			pollRetries = 5; // 最多重试次数
			QueryPayResultTask submitTask = new QueryPayResultTask(this, PayActivity.this);
			payHandler.manager = transRequest;
			payHandler.task = submitTask;
			payHandler.sendEmptyMessageDelayed(3, 3000);
		} else {
			dismissDialog(1000);
			Toast.makeText(PayActivity.this, "支付请求已提交", Toast.LENGTH_SHORT)
					.show();
			finishWithResult(RESULT_OK);
		}
	}

	public final void finishWithResult(int result) {
		// If reading the keys throws, respKey becomes "" and the result is reported as cancelled.
		String modKey = "";
		String respKey;
		try {
			respKey = prefs.getStringWithDefault("AppRespKey", "");
			modKey = prefs.getStringWithDefault("AppModKey", "");
		} catch (Exception e) {
			respKey = "";
		}

		// With both keys present, the string order number + "&" + result code (for order A1 and
		// RESULT_OK, "A1&-1") is signed and returned with an empty "resultinfo". Otherwise
		// RESULT_CANCELED is returned with no intent, whatever result was asked for.
		if (!TextUtils.isEmpty(respKey) && !TextUtils.isEmpty(modKey)) {
			Intent intent = new Intent();
			// 此处计算签名
			String signValue = DesProxy.encryptSignBegMsg(
					String.valueOf(exOrderNo) + "&" + result, respKey, modKey);

			intent.putExtra("signvalue", signValue);
			intent.putExtra("resultinfo", "");
			setResult(result, intent);
			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	public final void showSmsPayDialog() {

		// Stays 0, so the empty-list branch below always ends in reportSmsPayments' no-SMS
		// message.
		int smsNum = 0;

		smsPendingList = new ArrayList();
		Intent sendIntent = new Intent("sms.send");
		Intent deliverIntent = new Intent("sms.delivery");
		PendingIntent sendPI = PendingIntent.getBroadcast(PayActivity.this, 0,
				sendIntent, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(PayActivity.this,
				0, deliverIntent, 0);
		// Expands each channel into getCount copies. For example, channels with counts 2 and 1
		// give three pending entries, in channel order.
		for (int i = 0; i < productList.size(); i++) {
			SmsChannelInfo info = (SmsChannelInfo) (productList.get(i));
			for (int j = 0; j < info.getCount()
					.intValue(); j++) {
				smsPendingList.add(info);
			}

		}

		// With pending messages, the pay dialog is swapped for the SMS confirmation dialog 1002;
		// otherwise the user is sent back to pick another option.
		if (smsPendingList.size() > 0) {
			dismissDialog(1000);
			showDialog(1002);
		} else {
			// 无短信可支付
			reportSmsPayments(smsNum, smsSendList);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 201 is a recharge whose outcome comes through tmpPrefs, not the result intent.
		// Request 4095 is an external payment that reports through resultCode.
		switch (requestCode) {
		case 201:
			// RECHARGE_RESULT 0 marks success. A positive amount updates the balance and sets
			// payType to 1. It then pays at once when no password is needed, or refreshes the
			// display so the password can be entered.
			if (0 == tmpPrefs.getInt2("RECHARGE_RESULT", -1)) {
				int money = tmpPrefs.getInt2("RECHARGE_MONEY", 0);
				if (money > 0) {
					balanceAmount = money;
					balanceView.setText(String.format("%2.2f  元",
							balanceAmount / 100.0));
					payType = 1;
					if (!useKey) {
						dismissDialog(1000);
						startPayment();
					} else {
						updatePriceDisplay();
					}
				}
				// Both keys are removed after a successful recharge so a later return does not
				// read the same result again.
				tmpPrefs.remove("RECHARGE_RESULT");
				tmpPrefs.remove("RECHARGE_MONEY");
			} else {
				Toast.makeText(PayActivity.this,
						"充值未完成，请稍后查询或者重试，谢谢！", Toast.LENGTH_LONG).show();
				onPayFailure();
			}
			break;
		// On success the activity finishes. Otherwise the first option is reselected. Dialog 1000
		// is shown again in both cases.
		case 4095:
			if (resultCode == RESULT_OK) {
				// 支付成功
				onPaySuccess();
			} else {
				refreshSelection();
			}
			showDialog(1000);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Collects and checks the purchase parameters, verifies the SIM, and stops early if the local
	 * pricing cache covers the purchase. SessionStartCallback then continues once the secure
	 * session is registered.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = PayActivity.this;

		Intent intent = getIntent();

		initialized = false;
		accountInfoRetries = 0;
		prefs = new PrefsStore(PayActivity.this);
		tmpPrefs = new PrefsStore(PayActivity.this,
				"tmpkeyfile");

		leftInAnim = AnimationUtils.loadAnimation(PayActivity.this,
				R.anim.go_left_in);
		leftOutAnim = AnimationUtils.loadAnimation(PayActivity.this,
				R.anim.go_left_out);
		rightInAnim = AnimationUtils.loadAnimation(PayActivity.this,
				R.anim.go_right_in);
		rightOutAnim = AnimationUtils.loadAnimation(PayActivity.this,
				R.anim.go_right_out);

		if (intent == null) {
			onPayFailure();
		} else {
			// 从getintent取出数据
			try {
				waresId = intent.getStringExtra("waresid");
				// Integer.parseInt also throws NumberFormatException for a missing (null) extra,
				// so any absent numeric extra ends in onPayFailure.
				chargePoint = Integer.parseInt(intent.getStringExtra("chargepoint"));
				quantity = Integer.parseInt(intent.getStringExtra("quantity"));
				exOrderNo = intent.getStringExtra("exorderno");
				price = Integer.parseInt(intent.getStringExtra("price"));
				signValue = intent.getStringExtra("signvalue");
				keyFlag = Integer.parseInt(intent.getStringExtra("keyflag"));
				acId = intent.getStringExtra("acid");
			} catch (NumberFormatException e) {
				// a numeric extra is missing or not a number
				onPayFailure();
				return;
			}

			// The price extra is not range-checked here. Only ware id, charge point, quantity,
			// order number and signature are required.
			if (TextUtils.isEmpty(waresId) || chargePoint == 0
					|| quantity <= 0 || TextUtils.isEmpty(exOrderNo)
					|| TextUtils.isEmpty(signValue)) {
				// 返回到调用的页面
				onPayFailure();
				return;
			}
		}

		// ////// 检测卡状态 /////////
		boolean flag = false;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A ready SIM passes. Unknown, PIN-locked, PUK-locked and network-locked states pass only
		// if a subscriber id can still be read. Absent or any other state shows an alert and
		// stops.
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			flag = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			flag = true;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			String imsi = tm.getSubscriberId();
			if (imsi != null) {
				flag = true;
			}
			break;
		default:
			flag = false;
			break;
		}

		if (!flag) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.insert_sim);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new CancelPayDialogListener(PayActivity.this));
			dialog.create().show();
			return;
		}
		// / 检测当前包计费值
		boolean status = checkPricingLimit();
		if (status) {
			// 计费返回不让支付
			return;
		}

		if (NetworkUtils.isNetworkConnected(PayActivity.this)) {
			/** 增加加密信道 */
			sessionManager = new SecureSession(PayActivity.this);
			sessionManager
					.registerClient(new SessionStartCallback(this, PayActivity.this));
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
			dialog.setTitle(R.string.client_title);
			dialog.setIcon(R.drawable.title_icon);
			dialog.setMessage(R.string.network_unconnent);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.btn_sure,
					new ResetPayListener(PayActivity.this));
			dialog.create().show();
		}

	}

	protected Dialog onCreateDialog(int id) {
		// A new dialog object is created on every call, so dialogHolder always points at the most
		// recently built dialog among 1000, 1001, 1002 and any unhandled id.
		dialogHolder = new StyledDialog(PayActivity.this, (byte) 0);
		Dialog dialog;
		switch (id) {
		case 1000: // 支付界面
			View payView = getLayoutInflater()
					.inflate(R.layout.pay, null);

			// Building the pay dialog resets the flipper state to its top page.
			pageState = 0;
			tab1Button = (Button) payView.findViewById(R.id.tab1);
			tab2Button = (Button) payView.findViewById(R.id.tab2);

			tab1Layout = payView.findViewById(R.id.tab1_ly);
			tab2Layout = payView.findViewById(R.id.tab2_ly);
			// The flipper and the tab-2 layout are the same view, so toggling the tab's visibility
			// also shows or hides the recharge pages.
			viewFlipper = (ViewFlipper) payView
					.findViewById(R.id.tab2_ly);
			firstPage = (LinearLayout) payView.findViewById(R.id.vf1);
			secondPage = (LinearLayout) payView.findViewById(R.id.vf2);
			thirdPage = (LinearLayout) payView.findViewById(R.id.vf3);

			// 加载第一个Tab的内容
			View frameTab = getLayoutInflater().inflate(
					R.layout.chargecard, null);
			RoundedRectListView rectListview = (RoundedRectListView) frameTab
					.findViewById(R.id.chargecard_list);

			PayChargeCardAdapter adapter = new PayChargeCardAdapter(PayActivity.this);
			List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
			new HashMap<String, Integer>();
			Map<String, Integer> item1 = new HashMap<String, Integer>();
			item1.put("name", R.string.queryconsume);
			item1.put("img", R.drawable.queryconsume);
			list.add(item1);
			Map<String, Integer> item2 = new HashMap<String, Integer>();
			item2.put("name", R.string.querycharge);
			item2.put("img", R.drawable.queryconsume);
			list.add(item2);
			Map<String, Integer> item3 = new HashMap<String, Integer>();
			item3.put("name", R.string.charge_balance);
			item3.put("img", R.drawable.recharge_wap);
			list.add(item3);
			adapter.setItems(list);
			rectListview.setAdapter(adapter);
			firstPage.addView(frameTab);

			tab2Button.setOnClickListener(new RechargeTabClickListener(PayActivity.this));
			tab1Button.setOnClickListener(new PayTabClickListener(PayActivity.this));
			rectListview.setOnItemClickListener(
					new MenuItemClickListener(PayActivity.this));

			payNameView = (TextView) payView.findViewById(R.id.tv_payname);
			balanceView = (TextView) payView
					.findViewById(R.id.tv_balance);
			feeView = (TextView) payView.findViewById(R.id.tv_pname);
			priceView = (TextView) payView.findViewById(R.id.tv_price);
			passwordLabel = (TextView) payView.findViewById(R.id.tv_password);
			passwordInput = (EditText) payView
					.findViewById(R.id.et_password);
			TextView contentView = (TextView) payView.findViewById(R.id.tv_content);
			TextView cpNameView = (TextView) payView.findViewById(R.id.tv_cpname);

			Spinner spinner = (Spinner) payView.findViewById(R.id.sp_fee); // 费用的下拉框
			paySpinner = (Spinner) payView.findViewById(R.id.sp_pay); // 支付类型的下拉框
			TextView feeText = (TextView) payView.findViewById(R.id.tv_fee);
			payTypeView = (TextView) payView.findViewById(R.id.tv_pay);

			payButton = (Button) payView.findViewById(R.id.btn_left);
			Button btnRight = (Button) payView.findViewById(R.id.btn_right);
			btnRight.setOnClickListener(new CancelDialogClickListener(
					PayActivity.this)); // 返回键的事件
			refreshButton = payView.findViewById(R.id.pay_fresh_btn);
			refreshButton.setOnClickListener(new BalanceQueryClickListener(
					PayActivity.this));

			// 填充费用下拉列表数据
			List feeItems = new ArrayList();
			if (orderInfo != null) {
				cpNameView.setText(orderInfo.cpName);
				contentView.setText(String.valueOf(orderInfo.waresName)
						+ "，\n" + orderInfo.chargePointName);
				List fees = orderInfo.feeInfoList;
				if (fees != null && fees.size() > 0) {
					// The first fee item is selected no matter what its type is.
					selectedItem = (FeeInfo) fees.get(0);
					// Fee type 0 sets finalPrice to price × quantity and lists the unit price.
					// Type 1 finishes the activity as a success at once. Types 2–9, 100 and 101
					// list the server tip text. Other types are left out of the list.
					for (FeeInfo fee : (List<FeeInfo>) fees) {
						switch (fee.feeType) {
						case 0:
							finalPrice = price * quantity;
							feeItems.add(String.format("%2.2f元", price / 100.0));
							break;
						case 1:
							onPaySuccess();
							break;
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 100:
						case 101:
							feeItems.add(fee.feeTip);
							break;
						default:
							break;
						}
					}
				}
			}
			// A single item shows as plain text instead of a spinner. No items produces a default
			// FeeInfo of type 1, which updatePriceDisplay treats as free.
			if (feeItems.size() > 0) {
				if (feeItems.size() > 1) { // 多个费用项时显示下拉框
					ArrayAdapter feeItemAdapter = new ArrayAdapter(PayActivity.this,
							R.layout.pay_spinner_selected_view,
							android.R.id.text1, feeItems);
					feeItemAdapter
							.setDropDownViewResource(R.layout.spinner_item_view);

					spinner.setAdapter(feeItemAdapter);
					spinner.setOnItemSelectedListener(new FeeItemSelectedListener(
							PayActivity.this));
				} else {
					spinner.setVisibility(View.GONE);
					feeText.setVisibility(View.VISIBLE);
					feeText.setText((CharSequence) feeItems.get(0));
				}
			} else {
				spinner.setVisibility(View.GONE);
				feeText.setVisibility(View.VISIBLE);
				feeText.setText("本商品暂时免费");
				selectedItem = new FeeInfo(); // 新建一个默认的费用
				selectedItem.feeType = 1; // 不收取费用
			}

			// 填充支付列表数据
			if (1 != selectedItem.feeType && 100 != selectedItem.feeType
					&& 101 != selectedItem.feeType) {
				// Pay options are only built for paid fee types; free types keep the initial
				// option state.
				filteredOptions = filterPayOptions();
				if (orderInfo != null && filteredOptions != null
						&& filteredOptions.size() > 0) {
					selectedOption = (CaptchaInfo) filteredOptions
							.get(0);
					for (CaptchaInfo p : (ArrayList<CaptchaInfo>) filteredOptions) {
						optionNames.add(p.payAccountDesc);
					}
				}
				if (optionNames != null && optionNames.size() > 0) {

					selectedOption = (CaptchaInfo) filteredOptions
							.get(0);
					payType = selectedOption.payAccount;
					// The balance is shown only for a bound balance option, read from the first
					// active type -1 account.
					if (-1 == payType
							&& 1 == selectedOption.bindFlag) {
						balanceView.setVisibility(View.VISIBLE);
						refreshButton.setVisibility(View.VISIBLE);

						List account = orderInfo.accountList;
						if (account != null && account.size() > 0) {
							for (AccountInfo info : (List<AccountInfo>) account) {
								if (-1 == info.accountType
										&& "A".equals(info.status)) {
									balanceAmount = info.amount;
									balanceView.setText(String.format(
											"￥  %2.2f", balanceAmount / 100.0));
									break;
								}
								balanceView.setText("---");// 没有得到余额情况
								balanceAmount = 0;
							}
						}
					} else {
						balanceAmount = 0;
						balanceView.setText("---");
					}
					// 填充支付类型列表
					if (optionNames.size() > 1) {
						feeAdapter = new ArrayAdapter(PayActivity.this,
								R.layout.pay_spinner_selected_view,
								android.R.id.text1, optionNames);
						feeAdapter
								.setDropDownViewResource(R.layout.spinner_item_view);

						paySpinner.setAdapter(feeAdapter);

						paySpinner
								.setOnItemSelectedListener(new PayTypeSelectListener(
										PayActivity.this));
					} else {
						paySpinner.setVisibility(View.GONE);
						payTypeView.setVisibility(View.VISIBLE);
						payTypeView.setText((CharSequence) optionNames.get(0));
					}
				} else {
					paySpinner.setVisibility(View.GONE);
					payTypeView.setVisibility(View.VISIBLE);
					payTypeView.setText("免费赠送");
				}
			}

			// Runs even for free items, so the button action and visibility match the chosen item
			// before the dialog appears.
			updatePriceDisplay();
			// 服务电话 pay_phone_num
			TextView servicePhoneText = (TextView) payView
					.findViewById(R.id.pay_phone_num);
			// The service number from the order replaces the layout default only when it is
			// non-empty; the same applies to the stored "pay_hub_tips" text.
			String servicePhone = orderInfo.cpServiceNo;
			if (!TextUtils.isEmpty(servicePhone)) {
				servicePhoneText.setText(servicePhone);
			}
			TextView onLineTipsText = (TextView) payView
					.findViewById(R.id.pay_hub_tips);
			String tips = prefs.getString2("pay_hub_tips");
			if (!TextUtils.isEmpty(tips)) {
				onLineTipsText.setText(tips);
			}
			dialogHolder.setContentView(payView);
			dialogHolder.setCancelable(false);
			break;

		case 1001:
			View view = getLayoutInflater()
					.inflate(R.layout.no_pay, null);
			TextView msgText = (TextView) view.findViewById(R.id.tv_msg);
			String msg = "";
			// The cached pricing code is formatted as a date and a time for the time-limited
			// messages (types 3 and 101).
			String code = String.valueOf(NetworkUtils
					.formatDate(this.pricingCode))
					+ "  " + NetworkUtils.formatTime(this.pricingCode);
			switch (pricingType) {
			case 3:
				msg = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到"
						+ code;
				break;
			case 4:
				msg = "您已经订购了包帐期业务，本次消费无需再支付。";
				break;
			case 5:
				msg = "您已经买断该业务，本次消费无需再支付！";
				break;
			case 6:
				msg = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用" + pricingCount
						+ "次。";
				break;
			case 8:
				msg = "您已经订购了包时长业务，本次消费无需再支付！";
				break;
			case 100:
				msg = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用"
						+ pricingCount + "次。";
				break;
			case 101:
				msg = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到"
						+ code;
				break;
			default:
				break;
			}
			// Types without a message, such as 1, finish with RESULT_OK at once; the dialog is
			// still assembled afterwards.
			if ("".equals(msg)) {
				finishWithResult(RESULT_OK);
			}
			msgText.setText(msg);

			dialogHolder.setContentView(view);
			dialogHolder.setCancelable(false);
			Button button1 = (Button) view.findViewById(R.id.btn_sure);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.rb_tip);
			// The listener receives the checkbox, so it can read it when the confirm button is
			// pressed.
			button1.setOnClickListener(new TipCheckBoxClickListener(
					PayActivity.this, checkBox));
			break;
		case 1002: // 短信支付界面

			View smsPayView = getLayoutInflater()
					.inflate(R.layout.sms_pay, null);
			TextView smsMsgText = (TextView) smsPayView.findViewById(R.id.tv_msg);
			TextView priceText = (TextView) smsPayView
					.findViewById(R.id.tv_price);
			TextView smsListText = (TextView) smsPayView
					.findViewById(R.id.tv_smslist);
			// A fresh send list for each build of this dialog, filled as messages are sent.
			smsSendList = new ArrayList();
			smsMsgText.setText(String.valueOf(orderInfo.waresName) + "--"
					+ orderInfo.chargePointName);
			priceText.setText(String.format("%2.2f  元", finalPrice / 100.0));
			String tipInfo = "";

			// One numbered line per pending SMS, giving provider, service and fee. For example, a
			// fee of 200 shows as "2.00  元".
			for (int i = 0; i < smsPendingList.size(); i++) {
				// 显示的内容为 公司名称[业务名称]业务， 费用
				tipInfo = tipInfo
						+ String.valueOf(i + 1)
						+ "  "
						+ ((SmsChannelInfo) (smsPendingList.get(i))).getSpName()
						+ "提供的[" + ((SmsChannelInfo) (smsPendingList.get(i)))
								.getServiceName() + "]业务" + "，费用  "
						+ String.format("%2.2f  元", ((SmsChannelInfo) (smsPendingList.get(i))).getFee().intValue() / 100.0) + "\n";
			}
			smsListText.setText(tipInfo);

			((Button) smsPayView.findViewById(R.id.btn_smspay))
					.setOnClickListener(new SendSmsClickListener(
							PayActivity.this));

			Button backButton = (Button) smsPayView.findViewById(R.id.btn_cancel);
			backButton.setOnClickListener(new PayRetryClickListener(
					PayActivity.this));
			dialogHolder.setContentView(smsPayView);
			dialogHolder.setCancelable(false);
			break;
		case 1004:
			// Progress dialog for card charging; it is returned directly and not kept in
			// dialogHolder.
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(getString(R.string.card_charging));
			return dialog;
		case 1005:
			// Shown when the card charge status is unknown. The positive button retries now and
			// the negative button steps back to query later.
			AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);

			builder.setTitle(R.string.client_title)
					.setIcon(R.drawable.title_icon).setCancelable(false)
					.setMessage(R.string.card_charge_no_status)
					.setPositiveButton(R.string.btn_now,
							new RetryDialogClickListener(this))
					.setNegativeButton(R.string.wait_query,
							new FlipBackDialogClickListener(this));

			return builder.create();
		default:
			break;
		}
		// Ids 1000–1002 and any unknown id return dialogHolder.
		dialog = dialogHolder;
		return dialog;
	}

	protected void onDestroy() {
		// The session is ended and "token_id" removed only when onCreate got as far as opening a
		// session.
		super.onDestroy();
		if (this.sessionManager != null) {
			sessionManager.exitSession();
			prefs.remove("token_id");
		}
	}

	// 屏蔽返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every back-key press, so the flow can only be left through its own buttons and
		// results.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * When returning to a showing dialog, the price and button action are recomputed, since
	 * another screen may have changed the balance or payType.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dialogHolder != null && dialogHolder.isShowing() == true) {
			updatePriceDisplay();
		}
	}

}
