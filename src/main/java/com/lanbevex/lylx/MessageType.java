package com.lanbevex.lylx;

/**
 * The names of the Unity methods that receive each message.
 */
public class MessageType {

	/**
	 * Each value must match a method name on the SDKManager game object exactly.
	 */
	public static final String ON_GET_INFO = "OnGetInfo";

	public static final String ON_CHANGE_NET_STATE = "OnChangeNetState";

	public static final String ON_CLICK_RETRY = "OnClickRetry";

	public static final String ON_LOGIN = "OnLogin";
}
