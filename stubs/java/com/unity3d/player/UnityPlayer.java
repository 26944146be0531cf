// Stand-in for the game engine's player (com.unity3d.player.UnityPlayer): the engine itself is
// not here, so each message meant for the game's scripts is logged under the tag "UnityPlayer".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
