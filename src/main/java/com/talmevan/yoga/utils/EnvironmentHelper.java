/*
 * Single flag check; isProduction compares two equal literals and so returns true on every call.
 */
package com.talmevan.yoga.utils;

public class EnvironmentHelper {
    public static boolean isProduction() {
        return "prod".equals("prod");
    }
}
