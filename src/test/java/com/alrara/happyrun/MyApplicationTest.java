/*
 * Robolectric tests of MyApplication. One checks what its start left in static state, since
 * Robolectric creates the application before each test body. The other drives getOperators through
 * a shadowed TelephonyManager.
 */
package com.alrara.happyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.uc.paysdk.SDKCore;

import com.sdk.plugin.IAPPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void appStartRegistersUCAndLoadsLibraries() {
		// These static fields already hold the start's results because the application was created
		// before this body runs.
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.Instance);
		assertEquals("Unknown", MyApplication.SimOperateName);
		assertEquals("com.sdk.plugin.IAPUCPayment", IAPPayment.IAPClassName);
		assertSame(MyApplication.Instance, SDKCore.environment);
		// The UC payment class logs this at INFO under its own tag once its application hook has
		// run.
		assertTrue(ShadowLog.getLogsForTag("IAPUCPayment").stream()
				.anyMatch(log -> log.type == Log.INFO && log.msg.equals("OnApplicationCreate success2!")));
	}

	@Test
	public void getOperatorsMapsSubscriberPrefix() {
		TelephonyManager telephony = (TelephonyManager) MyApplication.Instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Each pair is a subscriber id and the operator expected for it; an unmatched prefix, an
		// empty id and a null id all give Unknown.
		String[][] cases = { { "460071234567890", "CMCC" }, { "460061234567890", "UNICOM" },
				{ "460111234567890", "TELECOM" }, { "310260000000000", "Unknown" }, { "", "Unknown" },
				{ null, "Unknown" } };
		for (String[] c : cases) {
			shadowOf(telephony).setSubscriberId(c[0]);
			// The id is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], MyApplication.getOperators());
		}
	}
}
