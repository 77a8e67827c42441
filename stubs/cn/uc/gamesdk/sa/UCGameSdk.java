// Stand-in for the UC game SDK: keeps the stages and callbacks it is given and answers init and exit itself.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();

	/** The status that init and exit answer; a test may set others. */
	public static int initStatus = 0;
	public static int exitStatus = 10;

	/** Each stage that lifeCycle was given, in order. */
	public final List<ActivityLifeCycle> stages = new ArrayList<ActivityLifeCycle>();
	private UCCallbackListener<String> initListener;
	private SDKCallbackListener payInitListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle stage) {
		stages.add(stage);
	}

	public void setCallback(int key, UCCallbackListener<String> listener) {
		initListener = listener;
	}

	public void setCallback(int key, SDKCallbackListener listener) {
		payInitListener = listener;
	}

	public void init(Activity activity, Bundle initData) {
		if (initStatus == 0) {
			payInitListener.onSuccessful(1, new Response(100, null));
		} else {
			payInitListener.onErrorResponse(new SDKError());
		}
		initListener.callback(initStatus, "init");
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(exitStatus, "exit");
	}
}
