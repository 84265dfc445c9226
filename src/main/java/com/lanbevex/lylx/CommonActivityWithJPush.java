/*
 * Declares no members, so it behaves exactly like CommonBaseActivity.
 */
package com.lanbevex.lylx;

public class CommonActivityWithJPush extends CommonBaseActivity {

}
