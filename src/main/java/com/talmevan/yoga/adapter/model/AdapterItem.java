/*
 * Marker interface with no members that row models implement, so delegates share one list type.
 */
package com.talmevan.yoga.adapter.model;

public interface AdapterItem {
}
