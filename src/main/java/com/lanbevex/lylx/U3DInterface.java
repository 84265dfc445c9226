package com.lanbevex.lylx;

import com.unity3d.player.UnityPlayer;

public class U3DInterface {

	/**
	 * The Unity game object whose methods receive the messages.
	 */
	public static final String GAME_OBJECT = "SDKManager";

	/**
	 * The message is delivered by name to GAME_OBJECT, so type should be one of the MessageType
	 * names.
	 */
	public static void SendMessage(String type, String message) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, type, message);
	}
}
