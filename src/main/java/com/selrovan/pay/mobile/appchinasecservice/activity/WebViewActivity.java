/*
 * Screen that shows the page named by the url and title intent extras in a WebView with JavaScript
 * on and a PayWebViewClient attached. With a network connection it starts loading and shows a
 * progress dialog; without one, a non-cancelable alert's button finishes the activity. The exit
 * button gets a WebViewCloseListener in both cases.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;

public class WebViewActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private String url;

	private String title;

	/**
	 * Package-visible, like progressDialog, which stays null when no network was found at
	 * creation.
	 */
	WebView webView;

	// 定义progressDialog变量
	ProgressDialog progressDialog;

	private View exitButton;
	private TextView titleView;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		activity = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");

		titleView = (TextView) this.findViewById(R.id.web_view_title);
		titleView.setText(title);
		webView = (WebView) findViewById(R.id.id_webview);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setOnTouchListener(this);
		webView.requestFocus();
		webView.findFocus();
		webView.setWebViewClient(new PayWebViewClient(this));

		boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (networkAvailable) {
			webView.loadUrl(url);
			// 初始化progressdialog
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("加载中，请稍候...");
			// 显示progressdialog
			progressDialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.client_title);
			builder.setIcon(R.drawable.title_icon);
			builder.setMessage(R.string.network_unconnent);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.btn_sure, new FinishActivityListener(this));
			builder.create().show();
		}

		// Wired outside the network branch, so the button gets its listener whether or not the
		// page loads.
		exitButton = findViewById(R.id.web_view_exitbtn);
		exitButton.setOnClickListener(new WebViewCloseListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the WebView still handles it normally.
		return false;
	}
}
