/*
 * Connects a Unity game to the UC game and pay SDKs. It forwards Android activity lifecycle
 * events, initializes the SDK on the main thread, starts purchases from a pipe-delimited pay
 * string, and reports init, billing and exit results back through IAPPayment or UnityPlayer
 * messages. All members share static state: the activity in mContext, a main-looper handler in
 * mIAPHandler and the bInit flag. InitPayment must run before Purchase or OnExit, because it
 * creates the handler those methods post to. Purchase also waits for the init listener to set
 * bInit.
 */
package com.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.alrara.happyrun.MyApplication;
import com.alrara.happyrun.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class IAPUCPayment {
	/**
	 * Activity passed to every SDK call. OnActivityCreate and InitPayment both set it, so
	 * lifecycle calls made before OnActivityCreate pass null.
	 */
	private static Activity mContext;
	/**
	 * Only isMusicEnabled reads this, and nothing in this class assigns it, so that method returns
	 * false.
	 */
	private static Boolean bSoundState = false;
	/**
	 * Handler bound to the main looper and created in InitPayment. Purchase, OnExit and the pay
	 * callbacks post to it, so calling them before InitPayment throws NullPointerException.
	 */
	private static IAPUCHandler mIAPHandler;
	/**
	 * Set only by the init listener registered in setSDKInitCallback: true on status 0, false on
	 * any other status.
	 */
	public static boolean bInit = false;

	/**
	 * The pay SDK environment is registered with the application instance before the native
	 * libraries load. Only Exception is caught, so an UnsatisfiedLinkError from loadLibrary, which
	 * is an Error, still propagates.
	 */
	public static void OnApplicationCreate() {
		try {
			SDKCore.registerEnvironment(MyApplication.Instance);
			Log.i("IAPUCPayment", "OnApplicationCreate success1!");
			System.loadLibrary("megjb");
			System.loadLibrary("plugin_phone");
			Log.i("IAPUCPayment", "OnApplicationCreate success2!");
		} catch (Exception e) {
			Log.i("IAPUCPayment", "OnApplicationCreate fail!");
			e.printStackTrace();
		}
	}

	/**
	 * Stores the activity, forwards the create event, then hands off to IAPPayment.InitPayment.
	 */
	public static void OnActivityCreate() {
		mContext = UnityPlayerNativeActivity.getInstance();
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_CREATE);

		IAPPayment.InitPayment();
	}

	/**
	 * Each of these forwarders passes the stored activity with the matching ActivityLifeCycle
	 * constant.
	 */
	public static void OnActivityDestroy() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	public static void OnActivityPause() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	public static void OnActivityResume() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_RESUME);
	}

	public static void OnActivityStart() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_START);
	}

	public static void OnActivityRestart() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_RESTART);
	}

	public static void OnActivityStop() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_STOP);
	}

	public static void onNewIntent() {
		UCGameSdk.defaultSdk().lifeCycle(mContext,
				ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}

	/**
	 * The SDK work is posted to the main thread. Both listeners are registered before init is
	 * called, so the init result has a receiver. An exception is only printed and leaves bInit
	 * false.
	 */
	public static void InitPayment(String appId, String appKey) {
		Log.d("IAPUCPayment", "InitPayment status = " + appId + "254129"
				+ appKey);

		mContext = UnityPlayerNativeActivity.getInstance();
		mIAPHandler = new IAPUCHandler(mContext.getMainLooper());
		mIAPHandler.post(new Runnable() {
			public void run() {
				try {
					setSDKInitCallback();

					Bundle payInitData = new Bundle();
					payInitData.putString("app_id", appId);
					payInitData.putString("app_key", appKey);

					UCGameSdk.defaultSdk().init(mContext, payInitData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static Class getLaunchClass() {
		Class launchClass = null;
		try {
			Log.i("IAPUCPayment", "getLaunchClass GameOpenActivity");
			launchClass = Class
					.forName("cn.cmgame.billing.api.GameOpenActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return launchClass;
	}

	/**
	 * Expects at least four '|' fields: 0 pay code, 1 amount, 2 product name, 3 app name. For
	 * "A|B|C|D" the intent gets pay_code A, order_amount B, product_name C and app_name D. With
	 * fewer fields, indexing throws inside the runnable, the exception is printed, and no billing
	 * result is reported.
	 */
	public static void Purchase(String strPayInfo, int count) {
		// Without init the caller gets state -2 at once, before anything is posted.
		if (bInit == false) {
			Toast.makeText(mContext, "SDK未初始化完成，请稍后重试！", Toast.LENGTH_LONG)
					.show();
			Log.e("IAPMMPayment", "Init must before Purchase!");
			IAPUCPayment.onBillingFinish(-2, null);
			return;
		}

		// split takes a regex, so the pipe is escaped; an unescaped "|" would split between every
		// character.
		final String codes[] = strPayInfo.split("\\|");
		Log.d("IAPUCPayment", "Purchase = " + strPayInfo + "," + count);
		for (int i = 0; i < codes.length; i++) {
			Log.d("IAPUCPayment", "codes = " + codes[i]);
		}
		mIAPHandler.post(new Runnable() {
			public void run() {
				try {
					Intent intent = new Intent();
					intent.putExtra("app_name", codes[3]);
					intent.putExtra("order_amount", codes[1]);
					intent.putExtra("product_name", codes[2]);
					intent.putExtra("attach_info", "info");
					// pay_code is added only when the SIM operator name is neither "Unknown" nor
					// empty. Otherwise a toast is shown and the intent is still sent without a pay
					// code.
					if (MyApplication.SimOperateName != "Unknown"
							&& MyApplication.SimOperateName != "") {
						Log.i("IAPUCPayment", "Purchase2!");
						intent.putExtra("pay_code", codes[0]);
					} else {
						Log.i("IAPUCPayment",
								"Purchase1 无法识别SIM卡,不支持使用短信支付!");
						Toast.makeText(MyApplication.Instance, "无法识别SIM卡,不支持使用短信支付!", Toast.LENGTH_SHORT).show();
					}
					setPayCallback(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void onInitFinish(HashMap<String, String> status) {
		IAPPayment.onInitFinish(status);
	}

	public static void onBillingFinish(int state, HashMap<String, String> info) {
		IAPPayment.onBillingFinish(state, info);
	}

	public static Boolean isMusicEnabled() {
		return bSoundState;
	}

	/**
	 * Exit status 10 sends "0" to SDKPlugin.ExitCallback; any other status sends "1".
	 */
	public static void OnExit() {
		mIAPHandler.post(new Runnable() {
			public void run() {
				UCGameSdk.defaultSdk().exit(mContext,
						new UCCallbackListener<String>() {

							@Override
							public void callback(int statuscode, String msg) {
								switch (statuscode) {
								case 10:
									UnityPlayer.UnitySendMessage("SDKPlugin",
											"ExitCallback", "0");
									break;
								default:
									UnityPlayer.UnitySendMessage("SDKPlugin",
											"ExitCallback", "1");
								}
							}
						});
			}
		});
	}

	/**
	 * Registers two listeners. Key 1 receives pay-init responses: type 100 shows a toast, and type
	 * 101 parses order fields into locals. Key 0 receives the SDK init status that drives bInit
	 * and onInitFinish.
	 */
	private static void setSDKInitCallback() {
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
			public void onSuccessful(int requestCode, Response response) {
				Log.i("IAPUCPayment",
						"PAY_INIT_LISTENER SDKCallbackListener onSuccessful info = "
								+ requestCode + "," + response.getType());
				if (response.getType() == 100) {
					Toast.makeText(mContext, "初始化成功!", Toast.LENGTH_LONG).show();
				} else if (response.getType() == 101) {
					response.setMessage("00");
					try {
						// getString throws JSONException when a required key is absent, which the
						// catch prints; optString returns an empty string instead.
						JSONObject data = new JSONObject(response.getData());

						String outOrderId = data.getString("CP_ORDER_ID");
						String orderId = data.getString("TRADE_ID");
						String moneyAmount = data.getString("PAY_MONEY");
						String payWay = data.getString("PAY_TYPE");
						String orderStatusCode = data.getString("ORDER_STATUS");
						String orderFinishTime = data
								.getString("ORDER_FINISH_TIME");
						String productsName = data.getString("PRO_NAME");
						String orderExInfo = data.optString("EXT_INFO");
						String orderReqId = data.optString("ATTACH_INFO");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			public void onErrorResponse(SDKError sdkError) {
				Toast.makeText(mContext, "初始化失败!", Toast.LENGTH_LONG).show();
				Log.i("IAPUCPayment",
						"SDKCallbackListener onErrorResponse 初始化失败");
			}
		});
		UCGameSdk.defaultSdk().setCallback(0,
				new UCCallbackListener<String>() {
					public void callback(int statuscode, String msg) {
						Log.i("IAPUCPayment",
								"SDK_INIT_LISTENER UCCallbackListener onErrorResponse = "
										+ statuscode + "," + msg);
						switch (statuscode) {
						case 0:
							// Both the shared IAPPayment flag and this class's flag are set before
							// state "1" is reported, so a purchase started from onInitFinish
							// passes the check.
							IAPPayment.bInit = true;
							HashMap<String, String> initStatus = new HashMap<String, String>();
							initStatus.put("state", "1");
							IAPUCPayment.bInit = true;
							IAPUCPayment.onInitFinish(initStatus);
							break;
						default:
							HashMap<String, String> initUCStatus = new HashMap<String, String>();
							initUCStatus.put("state", "0");
							IAPUCPayment.bInit = false;
							IAPUCPayment.onInitFinish(initUCStatus);
						}
					}
				});
	}

	/**
	 * Only response type 101 leads to a report, state 1; onErrorResponse reports state 2, and
	 * other types report nothing. Null data skips parsing but still reports success.
	 */
	private static void setPayCallback(Intent intent) {
		try {
			SDKCore.pay(mContext, intent, new SDKCallbackListener() {
				public void onSuccessful(int status, Response response) {
					if (response.getType() == 101) {
						response.setMessage("00");
						try {
							String strJSONObject = response.getData();
							if (strJSONObject != null) {
								JSONObject data = new JSONObject(
										response.getData());

								String outOrderId = data
										.getString("CP_ORDER_ID");
								String orderId = data.getString("TRADE_ID");
								String moneyAmount = data
										.getString("PAY_MONEY");
								String payWay = data.getString("PAY_TYPE");
								String orderStatusCode = data
										.getString("ORDER_STATUS");
								String orderFinishTime = data
										.getString("ORDER_FINISH_TIME");
								String productsName = data
										.getString("PRO_NAME");
								String orderExInfo = data.optString("EXT_INFO");
								String orderReqId = data
										.optString("ATTACH_INFO");
							}
							// Posting to the main-looper handler makes the toast and the report
							// run on the main thread whatever thread the SDK calls back on.
							IAPUCPayment.mIAPHandler.post(new Runnable() {
								public void run() {
									Toast.makeText(IAPUCPayment.mContext,
											"支付成功啦!", Toast.LENGTH_LONG).show();
									IAPUCPayment.onBillingFinish(1, null);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				public void onErrorResponse(SDKError sdkError) {
					IAPUCPayment.mIAPHandler.post(new Runnable() {
						public void run() {
							IAPUCPayment.onBillingFinish(2, null);
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
