package com.dorlenia.app.modules.waterway;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.util.TimedCache;

import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the waterway, species, search and forecaster tests share (besides CatchesTesting): running
 * the main looper, its delayed posts included, while the server stand-in answers.
 */
public final class WaterwayTesting {

    private WaterwayTesting() {
    }

    /**
     * Runs the main looper, moving its clock on (debounced text watchers), until the condition
     * holds; fails after 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static WaterwayDetails details(String waterwayId) {
        // A fresh server each test: details cached by an earlier test would be stale.
        WaterwayManager.waterwayDetailsCache = new TimedCache<>(10, TimeUnit.MINUTES.toMillis(5));
        TestObserver<WaterwayDetails> details = new WaterwayManager().getWaterwayDetails(waterwayId).test();
        waitUntil(details::isTerminated);
        return details.values().get(0);
    }
}
