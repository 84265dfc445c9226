package com.bridevan.sdk.verify;

/**
 * The game server's answer to a login check; a failed check has no user.
 */
public class UToken {

    private boolean suc;
    private String userID;
    private String token;

    /**
     * The failed token: suc is false, and userID and token are null.
     */
    public UToken() {
    }

    /**
     * Only this constructor sets suc to true.
     */
    public UToken(String userID, String token) {
        this.suc = true;
        this.userID = userID;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
