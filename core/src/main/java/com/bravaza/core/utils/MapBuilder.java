/*
 * HashMap subclass whose add and addAll return this for chaining: MapBuilder.of("a", 1).add("b",
 * 2) holds a=1 and b=2, and a repeated key overwrites.
 */
package com.bravaza.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description Map构建器
 */
public class MapBuilder<K, V> extends HashMap<K, V> {

    public MapBuilder<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }

    public MapBuilder<K, V> addAll(Map<K, V> map) {
        putAll(map);
        return this;
    }

    public static <K, V> MapBuilder<K, V> of(K key, V value) {
        MapBuilder<K, V> mapBuilder = new MapBuilder<>();
        mapBuilder.add(key, value);
        return mapBuilder;
    }

}
