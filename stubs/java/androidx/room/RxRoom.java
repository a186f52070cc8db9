// Stand-in for androidx.room.RxRoom of room-rxjava2 (not served by the registry here): only
// createSingle, which the project's hand-kept DAO _Impl classes call.
package androidx.room;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class RxRoom {

    /**
     * A Single that runs the query callable on each subscription and emits its result; an
     * exception thrown by the callable, or a null result, ends the Single with an error.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
