// Stand-in for the Unity engine's player class: no engine runs here, so each message the Java side
// sends to the game is written to the log under the tag "Unity", where runs and tests read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity would call the named method on the named GameObject; here it is only logged.
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
