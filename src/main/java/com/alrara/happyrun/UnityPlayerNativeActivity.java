/*
 * Hosts the engine view as the activity's only content and forwards every lifecycle callback, plus
 * new intents, to the matching static hook in IAPPayment. Each hook runs after the superclass
 * call. A static reference to the latest created activity is kept so other code can reach it
 * through getInstance.
 */
package com.alrara.happyrun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.plugin.IAPPayment;
import com.unity3d.player.UnityPlayer;

/**
 * The game's screen: shows the engine's view and passes each lifecycle stage to IAPPayment.
 */
public class UnityPlayerNativeActivity extends Activity {
	/**
	 * Null until the first onCreate; onDestroy does not clear it.
	 */
	private static UnityPlayerNativeActivity instance;
	protected UnityPlayer mUnityPlayer;

	public static UnityPlayerNativeActivity getInstance() {
		return instance;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the create hook runs, so anything that hook reaches through getInstance
		// already sees this activity.
		instance = this;
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		IAPPayment.OnActivityCreate();
	}

	protected void onStart() {
		super.onStart();
		IAPPayment.OnActivityStart();
	}

	protected void onResume() {
		super.onResume();
		IAPPayment.OnActivityResume();
	}

	protected void onPause() {
		super.onPause();
		IAPPayment.OnActivityPause();
	}

	protected void onStop() {
		super.onStop();
		IAPPayment.OnActivityStop();
	}

	protected void onRestart() {
		super.onRestart();
		IAPPayment.OnActivityRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
		IAPPayment.OnActivityDestroy();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IAPPayment.OnActivityNewIntent(intent);
	}
}
