/*
 * Linear search that is true once an element equals value.
 */
package com.bridevan.sdk.utils;

public class Arrays {

    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            // A null element throws NullPointerException here, while a null value matches nothing.
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
