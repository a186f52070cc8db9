/*
 * Wraps an LruCache whose entries carry an absolute expiry on the elapsedRealtime clock, which
 * ignores wall-clock changes; both methods are synchronized on the instance. Expiry is checked
 * only when a key is read, so stale entries keep their LRU slot until they are read or pushed out.
 */
package com.dorlenia.util;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * Keeps at most maxSize values, each for a lifetime; an expired or evicted key gives null.
 */
public class TimedCache<K, V> {
    private final LruCache<K, Entry<V>> cache;
    private final long lifetimeMillis;

    public TimedCache(int maxSize, long lifetimeMillis) {
        this.cache = new LruCache<>(maxSize);
        this.lifetimeMillis = lifetimeMillis;
    }

    public synchronized V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        // A put at 1000 ms with a 500 ms lifetime gives expiresAt 1500, so a get at 1500 already
        // returns null and drops the key.
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        cache.put(key, new Entry<>(value, SystemClock.elapsedRealtime() + lifetimeMillis));
    }

    private static class Entry<V> {
        final V value;
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
