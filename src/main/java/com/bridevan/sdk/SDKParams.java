package com.bridevan.sdk;

import java.util.Properties;

/**
 * The settings read from the config file in assets.
 */
public class SDKParams {

    private Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public int getInt(String key) {
        try {
            // Spaces are trimmed, so " 42 " reads as 42. A value past the int range also gives 0.
            return Integer.parseInt(configs.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns null when the key is missing. Unlike getInt, the value is not trimmed.
     */
    public String getString(String key) {
        return configs.getProperty(key);
    }
}
