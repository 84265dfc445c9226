package com.lanbevex.lylx;

/**
 * The calls the Unity game makes on the activity.
 */
public interface ISDK {

	/**
	 * The game calls these methods by their exact names, so renaming one breaks the call.
	 */
	public void Init();

	public void Login();

	public void Login(String plafrom);

	public void LoginOut();

	public void Pay(String message);

	public void Exit();

	public void PopupDialog(String message);

	public void ShieldPush(String msg);

	public void ShowCenter();

	public void CreateRole(String msg);

	public String GetNetState();
}
