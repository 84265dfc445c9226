/*
 * Holds a single singleGame flag, fixed at construction; nothing here reads it back.
 */
package com.bridevan.sdk;

public class InitResult {

    private boolean singleGame;

    public InitResult(boolean singleGame) {
        this.singleGame = singleGame;
    }
}
