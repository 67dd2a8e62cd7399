/*
 * Row model carrying only the text that EmptyListAdapterDelegate puts in its message view.
 */
package com.talmevan.yoga.adapter.model;

public class EmptyItem implements AdapterItem {

    public EmptyItem(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    private String message;
}
