/*
 * Keeps one process-wide String in a public static field that any code can read or replace, either
 * through the accessors or directly.
 */
package com.talmevan.yoga.callbacks;

public class StringValueHolder {

    public static String value;

    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
        StringValueHolder.value = value;
    }

}
