/*
 * Empty static hooks for the application and activity stages; every call returns at once with no
 * effect, and OnActivityNewIntent ignores its intent. Having no payment methods, the class also
 * lets tests use it as a payment class name whose lookups find nothing.
 */
package com.sdk.plugin;

import android.content.Intent;

/**
 * Login hooks that IAPPayment calls; this build links no login SDK, so they forward nowhere.
 */
public class IAPUserLogin {

	public static void OnApplicationCreate() {
	}

	public static void OnApplicationAttachBaseContext() {
	}

	public static void OnActivityCreate() {
	}

	public static void OnActivityDestroy() {
	}

	public static void OnActivityPause() {
	}

	public static void OnActivityResume() {
	}

	public static void OnActivityStart() {
	}

	public static void OnActivityRestart() {
	}

	public static void OnActivityStop() {
	}

	public static void OnActivityNewIntent(Intent intent) {
	}
}
