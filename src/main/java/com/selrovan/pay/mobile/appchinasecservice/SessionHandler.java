/*
 * Message handler for a SecureSession. A message whose what is 1 sends the request and callback
 * from the inherited fields, which must already hold an ImsiRequest. Any other code is ignored.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.os.Message;

import com.selrovan.pay.mobile.protocol.request.ImsiRequest;

final class SessionHandler extends BaseHandler {

	private SecureSession secureSession;

	SessionHandler(SecureSession secureSession) {
		super(secureSession);
		this.secureSession = secureSession;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			SecureSession.sendRequest(this.secureSession, (ImsiRequest) request, callback);
			break;
		}
	}
}
