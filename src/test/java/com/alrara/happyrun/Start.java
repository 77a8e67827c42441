/*
 * Works as a runnable walkthrough and asserts nothing. It builds the activity through resume and
 * runs the main looper after each step so posted callbacks land. It then prints the init state,
 * the purchase path, the exit answer, every engine message and the latest toast.
 */
package com.alrara.happyrun;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.plugin.IAPPayment;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android creates MyApplication and the game's activity, then this plays the game's
 * scripts, calling IAPPayment as they do, with the order given as -Dorder.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() {
		ActivityController<UnityPlayerNativeActivity> game = Robolectric
				.buildActivity(UnityPlayerNativeActivity.class).create().start().resume();
		// Runs anything posted to the main thread during create, so init has answered before
		// getInitState is read.
		shadowOf(getMainLooper()).idle();
		System.out.println("getInitState = " + IAPPayment.getInitState());

		// The default order has four fields separated by |: pay code, amount, product name and app
		// name, matching the extras the purchase test reads.
		IAPPayment.Purchase(System.getProperty("order", "001|2.00|Coins|HappyRun"), 1);
		shadowOf(getMainLooper()).idle();
		System.out.println("isMusicEnabled = " + IAPPayment.isMusicEnabled());
		System.out.println("getLaunchClass = " + IAPPayment.getLaunchClass());
		IAPPayment.OnExit();
		shadowOf(getMainLooper()).idle();

		for (String message : UnityPlayer.messages) {
			System.out.println("engine got " + message);
		}
		System.out.println("latest toast = " + ShadowToast.getTextOfLatestToast());
		// Driving the remaining stages lets the pause, stop and destroy hooks run before the test
		// ends.
		game.pause().stop().destroy();
	}
}
