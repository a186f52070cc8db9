package com.dorlenia.util;

import android.os.SystemClock;

import java.lang.ref.SoftReference;

/**
 * A soft reference that also lapses after a lifetime: get() gives null once the value was
 * collected or is older than the lifetime.
 */
public class TimedSoftReference<T> extends SoftReference<T> {
    private final long expiresAt;

    public TimedSoftReference(T referent, long lifetimeMillis) {
        super(referent);
        expiresAt = SystemClock.elapsedRealtime() + lifetimeMillis;
    }

    @Override
    public T get() {
        if (SystemClock.elapsedRealtime() >= expiresAt) {
            clear();
        }
        return super.get();
    }
}
