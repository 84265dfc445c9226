/*
 * Write-only holder for the role data the game submits. Every field has a setter and none has a
 * getter, and FDUser.submitExtraData passes the object unchanged to the channel plugin.
 */
package com.bridevan.sdk;

/**
 * The role data that the game submits to the channel.
 */
public class UserExtraData {

    /**
     * No dataType values are defined in this class.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Text, unlike serverID, moneyNum and vipLv, which are ints, so callers convert before
     * setting.
     */
    private String roleLevel;
    private int serverID;
    private String serverName;
    private int moneyNum;
    private String unionName;
    private int vipLv;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }
}
