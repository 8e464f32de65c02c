package com.mivaria.operate.support;

import java.util.LinkedHashMap;

/**
 * A map that keeps the order its entries were put in.
 */
public class ChainedMap<K, V> extends LinkedHashMap<K, V> {
}
