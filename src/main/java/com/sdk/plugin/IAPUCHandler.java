/*
 * Handler on a looper supplied by the caller that acts only on INIT_FINISH, passing the message
 * object, cast to String, to initShow. It ignores the other declared codes.
 */
package com.sdk.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class  IAPUCHandler extends Handler {
	public IAPUCHandler(Looper looper) {
		super(looper);
	}

	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;	
	public static final int UNSUB_FINISH = 10003;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case INIT_FINISH:
			Log.d("IAPHandler", "INIT_FINISH");
			initShow((String)msg.obj);
			break;		
		}
	}
	public void showDialog(final String message, final String hint) {

	}

	public void initShow(String hint) {
	}

}
