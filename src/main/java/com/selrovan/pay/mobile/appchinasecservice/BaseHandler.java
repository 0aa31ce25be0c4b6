package com.selrovan.pay.mobile.appchinasecservice;

import android.os.Handler;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.protocol.request.BaseRequest;

class BaseHandler extends Handler {

	/**
	 * Read by subclasses when a message arrives. SessionHandler casts request to ImsiRequest.
	 */
	BaseRequest request;
	ProgressTaskBase callback;
	private SecureSession secureSession;

	BaseHandler(SecureSession secureSession) {
		this.secureSession = secureSession;
	}

}
