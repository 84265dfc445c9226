/*
 * Order details that pay() copies into intent extras; a null customInfo or remark becomes an empty
 * string.
 */
package com.ixviza.sdk;

public final class PayParam {
	public String account;
	public String cpOrderNo;
	public String serverId;
	public String roleId;
	public String roleName;
	public String subject;
	public float amount;
	public String customInfo;
	public String remark;
	public PayCallback callback;
}
