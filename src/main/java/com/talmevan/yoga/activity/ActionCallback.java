/*
 * Declares one no-argument method that callers invoke to signal that an action took place.
 */
package com.talmevan.yoga.activity;

public interface ActionCallback {
    public void onAction();
}
