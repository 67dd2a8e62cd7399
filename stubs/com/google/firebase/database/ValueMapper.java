// Part of the Realtime Database stand-in: stores values as maps, Long, Double, Boolean and String (lists as maps under "0", "1", ...), and maps them onto the app's beans.
package com.google.firebase.database;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ValueMapper {

    /** Keys that are whole numbers come first, in number order, then the others as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override public int compare(String one, String other) {
            Integer oneIndex = asIndex(one);
            Integer otherIndex = asIndex(other);
            if (oneIndex != null && otherIndex != null) {
                return oneIndex.compareTo(otherIndex);
            }
            if (oneIndex != null || otherIndex != null) {
                return oneIndex != null ? -1 : 1;
            }
            return one.compareTo(other);
        }
    };

    static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asNode(Object value) {
        return (Map<String, Object>) value;
    }

    static boolean equal(Object one, Object other) {
        return one == null ? other == null : one.equals(other);
    }

    /** The stored form of a value; null where nothing is stored. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && Math.abs(number) < 1e15 ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned to text with String.valueOf, whereas Firebase throws on a map
                // whose keys are not strings.
                putChild(node, String.valueOf(child.getKey()), child.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(node, String.valueOf(i), list.get(i));
            }
        } else {
            // Anything else, including a Set, an array or an enum, is read through its getters and
            // public fields; Firebase rejects Sets and arrays and stores an enum by its name.
            for (Method method : value.getClass().getMethods()) {
                String property = getterProperty(method);
                if (property != null) {
                    putChild(node, property, invoke(method, value));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    try {
                        putChild(node, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object stored = normalize(value);
        if (stored != null) {
            node.put(key, stored);
        }
    }

    private static String getterProperty(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        if (name.startsWith("get") && name.length() > 3) {
            return Character.toLowerCase(name.charAt(3)) + name.substring(4);
        }
        boolean flag = method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class;
        if (flag && name.startsWith("is") && name.length() > 2) {
            return Character.toLowerCase(name.charAt(2)) + name.substring(3);
        }
        return null;
    }

    /** A deep copy that keeps the order of the children. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : asNode(value).entrySet()) {
            copy.put(child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    /** The order of values in orderByChild: null, false, true, numbers, text, then nodes. */
    static int compare(Object one, Object other) {
        int rank = rank(one) - rank(other);
        if (rank != 0) {
            return rank;
        }
        if (one instanceof Number) {
            return Double.compare(((Number) one).doubleValue(), ((Number) other).doubleValue());
        }
        return one instanceof String ? ((String) one).compareTo((String) other) : 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    /** The stored value read as the given type: beans through their setters or public fields. */
    static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == Object.class) {
            return plain(value);
        }
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            if (raw == String.class ? value instanceof String : value instanceof Boolean) {
                return value;
            }
            throw cannotConvert(value, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(value instanceof Number)) {
                throw cannotConvert(value, raw);
            }
            Number number = (Number) value;
            if (raw == int.class || raw == Integer.class) {
                // Out-of-range longs are truncated here, whereas Firebase throws when the number
                // does not fit in 32 bits.
                return number.intValue();
            }
            if (raw == long.class || raw == Long.class) {
                return number.longValue();
            }
            if (raw == float.class || raw == Float.class) {
                return number.floatValue();
            }
            return number.doubleValue();
        }
        // Reading an enum type needs a map here, so a stored name throws, whereas Firebase reads
        // enums from their names.
        if (!(value instanceof Map)) {
            throw cannotConvert(value, raw);
        }
        if (raw == List.class || raw == Collection.class || raw == ArrayList.class) {
            List<Object> list = new ArrayList<>();
            for (Object element : asList(asNode(value))) {
                list.add(convert(element, typeArgument(type, 0)));
            }
            return list;
        }
        if (raw == Map.class || raw == HashMap.class) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> child : asNode(value).entrySet()) {
                map.put(child.getKey(), convert(child.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        return toBean(asNode(value), raw);
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    private static Object plain(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = asNode(value);
        if (isList(node)) {
            List<Object> list = new ArrayList<>();
            for (Object element : asList(node)) {
                list.add(plain(element));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> child : node.entrySet()) {
            map.put(child.getKey(), plain(child.getValue()));
        }
        return map;
    }

    /** Children under "0", "1", ... read as a list, gaps as null; other children in their order. */
    private static List<Object> asList(Map<String, Object> node) {
        if (!isList(node)) {
            // A node that is not list-like still yields its values in key order here; Firebase
            // throws when a List is asked for and the node is not an array.
            return new ArrayList<>(node.values());
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object> child : node.entrySet()) {
            int index = asIndex(child.getKey());
            while (list.size() < index) {
                list.add(null);
            }
            list.add(child.getValue());
        }
        return list;
    }

    private static boolean isList(Map<String, Object> node) {
        int max = -1;
        for (String key : node.keySet()) {
            Integer index = asIndex(key);
            if (index == null || index < 0) {
                return false;
            }
            max = Math.max(max, index);
        }
        return max < 2 * node.size();
    }

    private static Integer asIndex(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,8})")) {
            return null;
        }
        return Integer.valueOf(key);
    }

    private static Object toBean(Map<String, Object> node, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Class " + type.getName() + " has no constructor without arguments", e);
        }
        for (Map.Entry<String, Object> child : node.entrySet()) {
            if (!setProperty(bean, child.getKey(), child.getValue()) && !type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                Log.w("FirebaseDatabase", "No setter/field for " + child.getKey() + " found on class " + type.getName());
            }
        }
        return bean;
    }

    private static boolean setProperty(Object bean, String property, Object value) {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                Object converted = convert(value, method.getGenericParameterTypes()[0]);
                if (converted != null || !method.getParameterTypes()[0].isPrimitive()) {
                    invoke(method, bean, converted);
                }
                return true;
            }
        }
        try {
            Field field = bean.getClass().getField(property);
            Object converted = convert(value, field.getGenericType());
            if (converted != null || !field.getType().isPrimitive()) {
                field.set(bean, converted);
            }
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            method.setAccessible(true);
            return method.invoke(target, arguments);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot call " + method, e);
        }
    }

    private static IllegalStateException cannotConvert(Object value, Class<?> type) {
        // Failures throw IllegalStateException, not Firebase's DatabaseException, so handlers
        // catching DatabaseException do not see them.
        return new IllegalStateException("Failed to convert a value of type " + value.getClass().getName() + " to " + type.getName());
    }

    static String toJson(Map<String, Object> node) {
        return toJsonObject(node).toString();
    }

    private static JSONObject toJsonObject(Map<String, Object> node) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> child : node.entrySet()) {
                object.put(child.getKey(), child.getValue() instanceof Map ? toJsonObject(asNode(child.getValue())) : child.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    static Map<String, Object> fromJson(String json) {
        try {
            Object node = normalize(fromJsonObject(new JSONObject(json)));
            return node != null ? asNode(node) : newNode();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> fromJsonObject(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? fromJsonObject((JSONObject) value) : value);
        }
        return map;
    }
}
