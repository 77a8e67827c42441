/*
 * Application subclass that, when attached and when created, stores itself in a static field,
 * caches a carrier label read from the SIM subscriber ID, and then passes that lifecycle step on
 * to the payment plugin layer.
 */
package com.alrara.happyrun;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sdk.plugin.IAPPayment;
import com.sdk.plugin.SDKHelper;

public class MyApplication extends Application {

	public static MyApplication Instance = null;
	public static String SimOperateName = "";

	public void onCreate() {
		super.onCreate();
		Instance = this;
		MyApplication.SimOperateName = getOperators();
		IAPPayment.OnApplicationCreate();
	}

	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Instance must be set before getOperators runs, because getOperators reaches the
		// telephony service through it.
		MyApplication.Instance = this;
		MyApplication.SimOperateName = getOperators();

		String classname = IAPPayment.class.getName();
		// The check is reflective, so the hook runs only when IAPPayment declares a method with
		// this name.
		if (classname != "" && SDKHelper.MethodExist(classname, "OnApplicationAttachBaseContext")) {
			SDKHelper.InvokeStatic(classname, "OnApplicationAttachBaseContext");
		}
	}
	
	
	 /**
	  * Returns CMCC, UNICOM or TELECOM when the subscriber ID starts with one of the listed
	  * prefixes. Returns Unknown when the ID is null or matches none of them.
	  */
	 public static String getOperators(){
         TelephonyManager telephonyManager = (TelephonyManager) MyApplication.Instance.getSystemService(Context.TELEPHONY_SERVICE);
         String operator = telephonyManager.getSubscriberId();
         if(operator != null && operator != ""){
                 if(operator.startsWith("46000")||operator.startsWith("46002")||operator.startsWith("46007")||operator.startsWith("46020")){//移动
                         return "CMCC";
                 }
                  
                 if(operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")){//联通
                         return "UNICOM";
                 }
                  
                 if(operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")){//电信
                         return "TELECOM";
                 }
         }
         return "Unknown";
 }
}
