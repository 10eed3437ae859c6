/*
 * Stand-in for part of the Firebase Realtime Database client: an immutable node of data, a value
 * or children by key. A node's ".priority" child is its priority.
 */
package com.google.android.gms.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class zzdxl {
    public static final zzdxl EMPTY = new zzdxl(null, new TreeMap<String, zzdxl>());

    private final Object value;
    final TreeMap<String, zzdxl> children;

    private zzdxl(Object value, TreeMap<String, zzdxl> children) {
        this.value = value;
        this.children = children;
    }

    /** Parses a value: maps nest, whole numbers become Long and others Double. */
    public static zzdxl of(Object value) {
        if (value instanceof Map) {
            zzdxl node = EMPTY;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node = node.with(new zzdqq(entry.getKey().toString()), of(entry.getValue()));
            }
            return node;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            value = number == (long) number ? (Object) ((Number) value).longValue() : (Object) number;
        }
        return new zzdxl(value, EMPTY.children);
    }

    public zzdxl child(String key) {
        zzdxl child = children.get(key);
        return child == null ? EMPTY : child;
    }

    public zzdxl at(zzdqq path) {
        zzdxl node = this;
        for (String key : path.segments) {
            node = node.child(key);
        }
        return node;
    }

    /** A copy with node at path; an empty node removes what stood there. */
    public zzdxl with(zzdqq path, zzdxl node) {
        return with(path, 0, node);
    }

    private zzdxl with(zzdqq path, int index, zzdxl node) {
        if (index == path.segments.size()) {
            return node;
        }
        String key = path.segments.get(index);
        TreeMap<String, zzdxl> copy = new TreeMap<String, zzdxl>(children);
        zzdxl child = child(key).with(path, index + 1, node);
        if (child.getValue() == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        // A leaf keeps its value beside a priority; any other child makes it a parent.
        return new zzdxl(key.equals(".priority") ? value : null, copy);
    }

    /** The value, or the children as a map, without priorities; null when empty. */
    public Object getValue() {
        if (value != null) {
            return value;
        }
        Map<String, Object> map = null;
        for (Map.Entry<String, zzdxl> entry : children.entrySet()) {
            if (!entry.getKey().equals(".priority")) {
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                map.put(entry.getKey(), entry.getValue().getValue());
            }
        }
        return map;
    }

    public Object getPriority() {
        return child(".priority").value;
    }
}
