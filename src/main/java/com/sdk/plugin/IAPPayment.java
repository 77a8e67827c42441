/*
 * Static facade between the game and a payment plugin class chosen by name. initIAPPaymentClass
 * fixes that name, and each lifecycle, purchase or menu call reflectively invokes the static
 * method of the same name on it through SDKHelper when that method exists. Lifecycle hooks also
 * forward to IAPUserLogin. Results return through the on*Finish callbacks, which flatten the
 * status map with SDKHelper.MapToString and send it to the Unity object SDKPlugin. IAPClassName
 * stays empty until one of the two application hooks runs, so methods that check for an empty name
 * take their fallback branch before then.
 */
package com.sdk.plugin;

import android.content.Intent;
import android.util.Log;

import com.alrara.happyrun.MyApplication;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class IAPPayment {

	/**
	 * Becomes true once InitPayment has dispatched to the plugin or onInitFinish has run. A second
	 * InitPayment then skips the plugin and reports completion at once.
	 */
	public static boolean bInit = false;
	/**
	 * Passed unchanged to the plugin's InitPayment. This class never assigns them, so they stay
	 * empty unless set from outside.
	 */
	public static String AppId = "";
	public static String AppKey = "";
	public static String IAPClassName = "";

	public static void OnApplicationCreate() {
		
		// Resolves the plugin class name first, since every later dispatch in this class uses it.
		initIAPPaymentClass();
		Log.i("IAPPayment", "IAPPayment OnApplicationCreate name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnApplicationCreate")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnApplicationCreate");
		}
		IAPUserLogin.OnApplicationCreate();
	}

	public static void OnApplicationAttachBaseContext() {
		
		initIAPPaymentClass();
		Log.i("IAPPayment", "IAPPayment OnApplicationAttachBaseContext name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnApplicationAttachBaseContext")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnApplicationAttachBaseContext");
		}
		IAPUserLogin.OnApplicationAttachBaseContext();		
	}

	public static void OnActivityCreate() {
		Log.i("IAPPayment", "IAPPayment OnActivityCreate name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityCreate")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityCreate");
		}
		IAPUserLogin.OnActivityCreate();
	}

	public static void OnActivityDestroy() {
		Log.i("IAPPayment", "IAPPayment OnActivityDestroy name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityDestroy")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityDestroy");
		}
		IAPUserLogin.OnActivityDestroy();
	}

	public static void OnActivityPause() {
		Log.i("IAPPayment", "IAPPayment OnActivityPause name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityPause")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityPause");
		}
		IAPUserLogin.OnActivityPause();
	}

	public static void OnActivityResume() {
		Log.i("IAPPayment", "IAPPayment OnActivityResume name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityResume")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityResume");
		}
		IAPUserLogin.OnActivityResume();
	}

	public static void OnActivityStart() {
		Log.i("IAPPayment", "IAPPayment OnActivityStart name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityStart")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityStart");
		}
		IAPUserLogin.OnActivityStart();
	}
	
	public static void OnActivityRestart() {
		Log.i("IAPPayment", "IAPPayment OnActivityRestart name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityRestart")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityRestart");
		}
		IAPUserLogin.OnActivityRestart();
	}

	public static void OnActivityStop() {
		Log.i("IAPPayment", "IAPPayment OnActivityStop name = " + IAPClassName);
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "OnActivityStop")) {
			SDKHelper.InvokeStatic(IAPClassName, "OnActivityStop");
		}
		IAPUserLogin.OnActivityStop();
	}

	public static void OnActivityNewIntent(Intent intent) {
		Log.i("IAPPayment", "IAPPayment onNewIntent name = " + IAPClassName);
		// The plugin method looked up is the lowercase onNewIntent, and it is invoked without the
		// intent. Only IAPUserLogin receives the intent.
		if (IAPClassName != "" && SDKHelper.MethodExist(IAPClassName, "onNewIntent")) {
			SDKHelper.InvokeStatic(IAPClassName, "onNewIntent");
		}
		IAPUserLogin.OnActivityNewIntent(intent);
	}

	public static void InitPayment() {
		Log.d("IAPPayment", "InitPayment Simname = " + MyApplication.SimOperateName);
		
		if(IAPClassName !="")
		{
			// The first call hands AppId and AppKey to the plugin. Later calls, or having no
			// plugin at all, report completion to Unity straight away with a null status map.
			if (!bInit) {			
				SDKHelper.InvokeStaticWithTwoString(IAPClassName, "InitPayment", AppId, AppKey);
				bInit = true;
			}
			else {
				onInitFinish(null);
			}
		}
		else{
			onInitFinish(null);
		}
	}

	public static boolean getInitState() {
		return bInit;
	}

	/**
	 * With a plugin, its own getLaunchClass picks the launch activity. Without one, the Unity
	 * native activity is loaded by name, and null is returned if that class is not found.
	 */
	public static Class getLaunchClass() {		
		Class cls = null;
		if (IAPClassName != "") {
			cls = SDKHelper.InvokeStaticWithReturnClass(IAPClassName, "getLaunchClass");			
		}
		else {
			try {
				cls = Class.forName("com.alrara.happyrun.UnityPlayerNativeActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return cls;
	}

	 
	public static boolean isMusicEnabled() {
		// Music stays on both when no plugin is set and when the plugin lacks isMusicEnabled.
		boolean ret = true;
		if (IAPClassName == "") {
			ret = true;
		}
		else {
			if (SDKHelper.MethodExist(IAPClassName, "isMusicEnabled")){
				ret = SDKHelper.InvokeStaticWithReturnBool(IAPClassName, "isMusicEnabled");
			}
		}
		return ret;
	}

	public static void Purchase(String paycode, int buynum) {
		if (IAPClassName != "") {
			SDKHelper.InvokeStaticWithStringInt(IAPClassName, "Purchase", paycode, buynum);
		} else {
			// The state -3 is what Unity receives when no plugin class is set.
			onBillingFinish(-3, null);
		}
	}
	
	/**
	 * No empty-name check here; MethodExist alone decides whether to call.
	 */
	public static void Moregame() {
		if (SDKHelper.MethodExist(IAPClassName, "Moregame")){
			SDKHelper.InvokeStatic(IAPClassName, "Moregame");
		}
	}
	 
	public static void OnExit() {
		if (SDKHelper.MethodExist(IAPClassName, "OnExit")){
			SDKHelper.InvokeStatic(IAPClassName, "OnExit");
		}
	}
	
	public static void ShareScreen() {
		if (SDKHelper.MethodExist(IAPClassName, "ShareScreen")){
			SDKHelper.InvokeStatic(IAPClassName, "ShareScreen");
		}
	}

	public static void onInitFinish(HashMap<String, String> status) {
		// Marks initialization done even when reached from the fallback paths in InitPayment, so
		// getInitState returns true either way.
		bInit = true;	
		String msg = SDKHelper.MapToString(status);
		UnityPlayer.UnitySendMessage("SDKPlugin", "onIAPInitFinish", msg);
	}

	public static void onBillingFinish(int state, HashMap<String, String> status) {
		String msg = SDKHelper.MapToString(status);
		// The state is appended after the flattened map, so state 0 adds the suffix state:0.
		msg += "state:" + state;
		 
		Log.d("IAPMMPayment", "billing finish, status = " + state);
		UnityPlayer.UnitySendMessage("SDKPlugin", "onIAPBillingFinish", msg);
	}
	
	/**
	 * Same as the HashMap overload but for any Map. A literal null, as in Purchase, resolves to
	 * the HashMap overload because HashMap is the more specific type.
	 */
	public static void onBillingFinish(int state, Map<String, String> status) {
		String msg = SDKHelper.MapToString(status);
		msg += "state:" + state;
		 
		Log.d("IAPMMPayment", "billing finish, status = " + state);
		UnityPlayer.UnitySendMessage("SDKPlugin", "onIAPBillingFinish", msg);
	}

	public static void onQueryFinish(int state, HashMap<String, String> status) {
		String msg = SDKHelper.MapToString(status);
		msg += "state:" + state;
		
		Log.d("IAPMMPayment", "query finish, status = " + state);
		UnityPlayer.UnitySendMessage("SDKPlugin", "onIAPQueryFinish", msg);
	}

	/**
	 * Unlike the billing and query callbacks, this one adds no state suffix.
	 */
	public static void onUnsubscribeFinish(HashMap<String, String> status) {
		String msg = SDKHelper.MapToString(status);
		UnityPlayer.UnitySendMessage("SDKPlugin", "onIAPUnsubscribeFinish", msg);
	}
	
	static void initIAPPaymentClass() {
		Log.i("IAPPayment", "IAPPayment initIAPPaymentClass = " + MyApplication.SimOperateName +","+ IAPClassName);
		// The name is fixed to the UC plugin whatever carrier label was logged. The log line shows
		// the previous name, which is empty on the first call.
		IAPClassName = "com.sdk.plugin.IAPUCPayment";
	}

}
