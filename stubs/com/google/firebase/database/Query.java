// Stand-in for the Realtime Database Query: orders and filters the children of a location.
package com.google.firebase.database;

import java.util.List;

public class Query extends k {

    Query(List<String> path, String orderBy, Object startAt, Object equalTo) {
        super(path, orderBy, startAt, equalTo);
    }

    /** orderByChild. */
    public Query e(String child) {
        return new Query(path, child, startAt, equalTo);
    }

    /** orderByKey. */
    public Query e() {
        return new Query(path, KEY, startAt, equalTo);
    }

    /** startAt: children whose order value is at least this. */
    public Query a(double value) {
        return new Query(path, orderBy, ValueMapper.normalize(value), equalTo);
    }

    /** equalTo. */
    public Query d(String value) {
        return new Query(path, orderBy, startAt, value);
    }
}
