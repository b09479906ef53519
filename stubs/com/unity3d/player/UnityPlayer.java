// Stand-in for the Unity engine's message bridge: each message that would reach the game's C#
// code is logged under the tag "Unity" as "<GameObject>.<method> <message>".
package com.unity3d.player;

import android.util.Log;

/**
 * No GameObject method is ever called here, unlike Unity, which delivers the message to the named
 * method.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
