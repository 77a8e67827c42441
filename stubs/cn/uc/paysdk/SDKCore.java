// Stand-in for the UC pay SDK: keeps the application and each order, and answers unpaid unless a test sets paid.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKCore {
	public static Application environment;
	/** The latest order's intent. */
	public static Intent order;
	/** Only a test's own call sets this. */
	public static boolean paid = false;

	public static void registerEnvironment(Application application) {
		environment = application;
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		order = intent;
		if (!paid) {
			listener.onErrorResponse(new SDKError());
			return;
		}
		long now = System.currentTimeMillis();
		Map<String, String> data = new HashMap<String, String>();
		data.put("CP_ORDER_ID", intent.getStringExtra("attach_info"));
		data.put("TRADE_ID", String.valueOf(now));
		data.put("PAY_MONEY", intent.getStringExtra("order_amount"));
		data.put("PAY_TYPE", intent.hasExtra("pay_code") ? "sms" : "other");
		data.put("ORDER_STATUS", "S");
		data.put("ORDER_FINISH_TIME", String.valueOf(now));
		data.put("PRO_NAME", intent.getStringExtra("product_name"));
		listener.onSuccessful(0, new Response(101, new JSONObject(data).toString()));
	}
}
