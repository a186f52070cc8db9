// Stand-in for androidx.paging:paging-rxjava2's RxPagedListBuilder (not served by the registries
// here): builds PagedLists from a DataSource.Factory as a Flowable, a new list each time the
// current data source is invalidated. Only the members the app calls.
package androidx.paging;

import androidx.arch.core.executor.ArchTaskExecutor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class RxPagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    public Flowable<PagedList<Value>> buildFlowable(BackpressureStrategy backpressureStrategy) {
        // Here the first list is built and emitted on the subscribing thread; the library's
        // builder subscribes on its fetch scheduler, the IO executor unless set, and observes on
        // its notify scheduler.
        return Observable.<PagedList<Value>>create(emitter -> emitNewList(emitter)).toFlowable(backpressureStrategy);
    }

    private void emitNewList(ObservableEmitter<PagedList<Value>> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        DataSource<Key, Value> dataSource = dataSourceFactory.create();
        DataSource.InvalidatedCallback onInvalidated = new DataSource.InvalidatedCallback() {
            @Override
            public void onInvalidated() {
                dataSource.removeInvalidatedCallback(this);
                ArchTaskExecutor.getIOThreadExecutor().execute(() -> emitNewList(emitter));
            }
        };
        dataSource.addInvalidatedCallback(onInvalidated);
        emitter.setCancellable(() -> dataSource.removeInvalidatedCallback(onInvalidated));
        emitter.onNext(new PagedList.Builder<>(dataSource, config)
                .setNotifyExecutor(ArchTaskExecutor.getMainThreadExecutor())
                .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
                .build());
    }
}
