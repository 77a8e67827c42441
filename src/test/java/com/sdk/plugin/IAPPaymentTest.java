/*
 * Robolectric tests of IAPPayment routed to the UC payment class. Its effects are read through the
 * stubs: engine messages recorded by UnityPlayer, stages kept by UCGameSdk and the order intent
 * kept by SDKCore. setUp resets that static state, since it outlives each test's activity. play
 * builds the activity to resume and idles the looper so init has finished before a test acts.
 */
package com.sdk.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameOpenActivity;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.paysdk.SDKCore;

import com.alrara.happyrun.MyApplication;
import com.alrara.happyrun.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPPaymentTest {

	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
		UCGameSdk.defaultSdk().stages.clear();
		// Zero makes the stub init succeed and 10 is the exit status that answers 0; tests change
		// these to drive the other paths.
		UCGameSdk.initStatus = 0;
		UCGameSdk.exitStatus = 10;
		SDKCore.paid = false;
		SDKCore.order = null;
		// Both flags are cleared so each play runs a full init rather than the repeat path.
		IAPPayment.bInit = false;
		IAPUCPayment.bInit = false;
	}

	private ActivityController<UnityPlayerNativeActivity> play() {
		ActivityController<UnityPlayerNativeActivity> game = Robolectric
				.buildActivity(UnityPlayerNativeActivity.class).create().start().resume();
		idle();
		return game;
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	private static String lastMessage() {
		// Throws IndexOutOfBoundsException on an empty list, so callers use it only after
		// something was sent.
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	@Test
	public void lifecycleReachesUCOnceEachStage() {
		ActivityController<UnityPlayerNativeActivity> game = play();
		game.newIntent(new Intent()).pause().stop().restart().destroy();
		// ActivityController's restart calls onStart after onRestart, so LIFE_ON_START appears
		// twice; one entry per callback shows no hook forwards twice.
		assertEquals(Arrays.asList(ActivityLifeCycle.LIFE_ON_CREATE, ActivityLifeCycle.LIFE_ON_START,
				ActivityLifeCycle.LIFE_ON_RESUME, ActivityLifeCycle.LIFE_ON_NEW_INTENT, ActivityLifeCycle.LIFE_ON_PAUSE,
				ActivityLifeCycle.LIFE_ON_STOP, ActivityLifeCycle.LIFE_ON_RESTART, ActivityLifeCycle.LIFE_ON_START,
				ActivityLifeCycle.LIFE_ON_DESTROY), UCGameSdk.defaultSdk().stages);
	}

	@Test
	public void initReportsStateOneAndRepeatAnswersAtOnce() {
		play();
		// The first init sends the map text "state:1," as its body.
		assertEquals(Arrays.asList("SDKPlugin.onIAPInitFinish:state:1,"), UnityPlayer.messages);
		assertTrue(IAPPayment.getInitState());
		assertTrue(IAPUCPayment.bInit);

		IAPPayment.InitPayment();
		// A repeat InitPayment after a successful init answers at once with an empty body and no
		// state.
		assertEquals("SDKPlugin.onIAPInitFinish:", lastMessage());
	}

	@Test
	public void initRefusedReportsStateZero() {
		// Any nonzero status makes the stub call the pay error listener, which shows as state 0, a
		// cleared flag and a toast.
		UCGameSdk.initStatus = 5;
		play();
		assertEquals("SDKPlugin.onIAPInitFinish:state:0,", lastMessage());
		assertFalse(IAPUCPayment.bInit);
		assertEquals("初始化失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchaseWithKnownSimIsUnpaid() {
		TelephonyManager telephony = (TelephonyManager) MyApplication.Instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		// SimOperateName is recomputed because the application set it at start, when there was no
		// subscriber id.
		shadowOf(telephony).setSubscriberId("460001234567890");
		MyApplication.SimOperateName = MyApplication.getOperators();
		play();
		IAPPayment.Purchase("P9|6.00|Gems|Run", 1);
		idle();
		// The purchase string splits on | into these four extras, in order.
		assertEquals("P9", SDKCore.order.getStringExtra("pay_code"));
		assertEquals("6.00", SDKCore.order.getStringExtra("order_amount"));
		assertEquals("Gems", SDKCore.order.getStringExtra("product_name"));
		assertEquals("Run", SDKCore.order.getStringExtra("app_name"));
		// The stub was left unpaid, so the error path answers state 2 with no map text.
		assertEquals("SDKPlugin.onIAPBillingFinish:state:2", lastMessage());
	}

	@Test
	public void purchaseBeforeInitFailsAtOnce() {
		play();
		// Clearing the UC flag after init makes the purchase fail before reaching SDKCore,
		// answering -2 at once without idling.
		IAPUCPayment.bInit = false;
		IAPPayment.Purchase("P9|6.00|Gems|Run", 1);
		assertEquals("SDKPlugin.onIAPBillingFinish:state:-2", lastMessage());
		assertEquals("SDK未初始化完成，请稍后重试！", ShadowToast.getTextOfLatestToast());
		// Idling afterwards shows that no pay call was posted for later either.
		idle();
		assertNull(SDKCore.order);
	}

	@Test
	public void purchasePaidWithoutSimHasNoPayCode() {
		play();
		// With paid set the stub answers success, and with no known SIM the intent carries no
		// pay_code.
		SDKCore.paid = true;
		IAPPayment.Purchase("P9|6.00|Gems|Run", 1);
		idle();
		assertFalse(SDKCore.order.hasExtra("pay_code"));
		assertEquals("SDKPlugin.onIAPBillingFinish:state:1", lastMessage());
		assertEquals("支付成功啦!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitAnswersZeroForStatusTenElseOne() {
		play();
		IAPPayment.OnExit();
		idle();
		// exitStatus is still 10 from setUp here; -1 below stands for any other value.
		assertEquals("SDKPlugin.ExitCallback:0", lastMessage());
		UCGameSdk.exitStatus = -1;
		IAPPayment.OnExit();
		idle();
		assertEquals("SDKPlugin.ExitCallback:1", lastMessage());
	}

	@Test
	public void musicLaunchClassAndExtrasFollowPaymentClass() {
		play();
		// With UC routing, music is reported off and the launch class is the carrier billing
		// activity.
		assertFalse(IAPPayment.isMusicEnabled());
		assertSame(GameOpenActivity.class, IAPPayment.getLaunchClass());
		IAPPayment.Moregame();
		IAPPayment.ShareScreen();
		// Moregame and ShareScreen send nothing to the engine, so only init's message remains.
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void forwardsWithoutPaymentClassOrMethod() {
		// Both a class without the payment methods and an empty name fall back to defaults: music
		// on and the game's own activity as launch class.
		IAPPayment.IAPClassName = "com.sdk.plugin.IAPUserLogin";
		assertTrue(IAPPayment.isMusicEnabled());
		IAPPayment.IAPClassName = "";
		assertTrue(IAPPayment.isMusicEnabled());
		assertSame(UnityPlayerNativeActivity.class, IAPPayment.getLaunchClass());
		IAPPayment.Moregame();
		IAPPayment.Purchase("P9|6.00|Gems|Run", 1);
		// A purchase with no payment method to reach answers -3 at once.
		assertEquals("SDKPlugin.onIAPBillingFinish:state:-3", lastMessage());
	}

	@Test
	public void resultMessagesCarryMapTextThenState() {
		Map<String, String> status = new LinkedHashMap<String, String>();
		status.put("code", "7");
		status.put("id", "x");
		// Map entries come first in insertion order, then the state; a null map adds nothing, and
		// the unsubscribe result carries no state.
		IAPPayment.onBillingFinish(4, status);
		IAPPayment.onQueryFinish(3, null);
		IAPPayment.onUnsubscribeFinish(null);
		assertEquals(Arrays.asList("SDKPlugin.onIAPBillingFinish:code:7,id:x,state:4", "SDKPlugin.onIAPQueryFinish:state:3",
				"SDKPlugin.onIAPUnsubscribeFinish:"), UnityPlayer.messages);
	}
}
