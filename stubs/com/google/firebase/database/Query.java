// Stand-in for the Realtime Database Query: a location with its order and filter, to listen on.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    /** orderBy value for key order. */
    static final String KEY = "$key";

    final List<String> path;
    final String orderBy;
    final Object startAt;
    final Object equalTo;

    Query(List<String> path, String orderBy, Object startAt, Object equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.startAt = startAt;
        this.equalTo = equalTo;
    }

    /** The running app's database (a location may outlive the app that made it, as a static root reference does). */
    static FirebaseDatabase database() {
        return FirebaseDatabase.getInstance();
    }

    /** Hears the value now and after every change to it, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database().listen(this, listener, false);
        return listener;
    }

    /** Hears the value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database().listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database().stopListening(this, listener);
    }

    public Query orderByChild(String child) {
        // Replaces any earlier order without complaint, whereas Firebase throws on a second
        // orderBy call.
        return new Query(path, child, startAt, equalTo);
    }

    public Query orderByKey() {
        return new Query(path, KEY, startAt, equalTo);
    }

    /** Children whose order value is at least this. */
    public Query startAt(double value) {
        return new Query(path, orderBy, ValueMapper.normalize(value), equalTo);
    }

    public Query equalTo(String value) {
        // Combines freely with startAt here; Firebase throws when equalTo and startAt are both
        // set.
        return new Query(path, orderBy, startAt, value);
    }

    /** A copy of the given value of this location, its children ordered and filtered as the query says. */
    Object evaluate(Object value) {
        if (orderBy == null && startAt == null && equalTo == null) {
            return ValueMapper.copy(value);
        }
        if (!(value instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(ValueMapper.asNode(value).entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override public int compare(Map.Entry<String, Object> one, Map.Entry<String, Object> other) {
                int order = compareOrder(orderValue(one), orderValue(other));
                return order != 0 ? order : ValueMapper.KEY_ORDER.compare(one.getKey(), other.getKey());
            }
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object orderValue = orderValue(child);
            if (startAt != null && compareOrder(orderValue, startAt) < 0
                    || equalTo != null && compareOrder(orderValue, equalTo) != 0) {
                continue;
            }
            result.put(child.getKey(), ValueMapper.copy(child.getValue()));
        }
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        if (orderBy == null || KEY.equals(orderBy)) {
            return child.getKey();
        }
        // The child name is taken as one key, so a path such as "a/b" orders as null, whereas
        // Firebase orderByChild follows nested paths.
        return child.getValue() instanceof Map ? ValueMapper.asNode(child.getValue()).get(orderBy) : null;
    }

    private int compareOrder(Object one, Object other) {
        if (orderBy == null || KEY.equals(orderBy)) {
            return ValueMapper.KEY_ORDER.compare(String.valueOf(one), String.valueOf(other));
        }
        return ValueMapper.compare(one, other);
    }

    boolean sameQuery(Query other) {
        return path.equals(other.path) && ValueMapper.equal(orderBy, other.orderBy)
                && ValueMapper.equal(startAt, other.startAt) && ValueMapper.equal(equalTo, other.equalTo);
    }
}
