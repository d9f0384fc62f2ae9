package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the Realtime Database replacement: turns values into the tree's form and back, as
 * Firebase maps beans (public fields and public getters, @Exclude skipped; whole numbers as Long).
 */
class Mapper {

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) ((Number) value).longValue() : (Object) d;
        }
        if (value == ServerValue.TIMESTAMP) {
            return System.currentTimeMillis();
        }
        Map<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(tree, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            // A List or array is read here as a bean, through its public fields and getters,
            // rather than stored element by element under keys 0, 1, 2 as Firebase does.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class)) {
                    put(tree, field.getName(), get(field, value));
                }
            }
            for (Method method : value.getClass().getMethods()) {
                String property = property(method);
                if (property != null) {
                    put(tree, property, invoke(method, value));
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void put(Map<String, Object> tree, String key, Object value) {
        Object converted = toTree(value);
        if (converted != null) {
            tree.put(key, converted);
        }
    }

    /** The property that a public getter stands for, or null when it is no getter. */
    private static String property(Method m) {
        String name = m.getName();
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (prefix == 0 || name.length() == prefix || m.getParameterCount() != 0 || name.equals("getClass")
                || Modifier.isStatic(m.getModifiers()) || m.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        // An out-of-range number wraps silently here; Firebase throws when a value falls outside
        // the 32-bit range.
        if (type == Integer.class || type == int.class) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (type == Double.class || type == double.class) {
            return (T) Double.valueOf(((Number) value).doubleValue());
        }
        // Any stored value becomes a String here, so a Long 5 reads as "5"; Firebase throws when a
        // non-String value is read as a String.
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        if (type.isInstance(value)) {
            return (T) copy(value);
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = (String) e.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                Method method = null;
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        method = m;
                    }
                }
                if (method != null) {
                    method.invoke(bean, fromTree(e.getValue(), method.getParameterTypes()[0]));
                    continue;
                }
                for (Field field : type.getFields()) {
                    if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                        field.set(bean, fromTree(e.getValue(), field.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseError(e).toException();
        }
    }

    /** A deep copy, so that a snapshot does not change with later writes. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new DatabaseError(e).toException();
        }
    }

    private static Object invoke(Method method, Object bean) {
        try {
            return method.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseError(e).toException();
        }
    }
}
