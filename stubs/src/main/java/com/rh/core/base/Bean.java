/*
 * Stand-in for the host platform's Bean: a map with chaining setters and typed getters.
 */
package com.rh.core.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bean extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public static final String PK = "_PK_";

    public Bean() {
    }

    public Bean(String id) {
        put(PK, id);
    }

    public Bean(Map<?, ?> map) {
        putAll(map);
    }

    public Bean set(Object key, Object value) {
        put(key, value);
        return this;
    }

    public String getId() {
        return getStr(PK);
    }

    public Bean setId(String id) {
        return set(PK, id);
    }

    public String getStr(Object key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    public int getInt(Object key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        String s = getStr(key).trim();
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(Object key) {
        Object v = get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        String s = getStr(key).trim();
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(Object key) {
        Object v = get(key);
        return v instanceof List ? (List<T>) v : new ArrayList<T>();
    }

    public Bean getBean(Object key) {
        Object v = get(key);
        if (v instanceof Bean) {
            return (Bean) v;
        }
        return v instanceof Map ? new Bean((Map<?, ?>) v) : null;
    }

    public boolean isEmpty(Object key) {
        return getStr(key).isEmpty();
    }

    public boolean isNotEmpty(Object key) {
        return !isEmpty(key);
    }

    public boolean contains(Object key) {
        return containsKey(key);
    }

    public Bean copyOf() {
        return new Bean(this);
    }

    public Bean copyFrom(Map<?, ?> from) {
        putAll(from);
        return this;
    }
}
