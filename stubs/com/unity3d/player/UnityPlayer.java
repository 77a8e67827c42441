// Stand-in for the Unity engine: a plain view for the activity, and a message box in place of the game's scripts.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** Each message sent to the engine, as "gameObject.method:message", in order. */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + ":" + message;
		Log.i("Unity", line);
		messages.add(line);
	}
}
