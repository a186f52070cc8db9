package com.dorlenia.app.modules.waterway;

import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;

import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.util.TimedCache;

import io.reactivex.observers.TestObserver;

import java.util.concurrent.TimeUnit;

/**
 * What the waterway and forecaster tests share (besides CatchesTesting): a waterway's details as
 * the server stand-in gives them.
 */
public final class WaterwayTesting {

    private WaterwayTesting() {
    }

    public static WaterwayDetails details(String waterwayId) {
        // A fresh server each test: details cached by an earlier test would be stale.
        WaterwayManager.waterwayDetailsCache = new TimedCache<>(10, TimeUnit.MINUTES.toMillis(5));
        TestObserver<WaterwayDetails> details = new WaterwayManager().getWaterwayDetails(waterwayId).test();
        waitUntil(details::isTerminated);
        return details.values().get(0);
    }
}
