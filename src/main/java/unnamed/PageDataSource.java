/*
 * Base class for paged sources that page by keys returned with each page rather than by item
 * position. The initial load stores both the next and the previous key. Each later load before or
 * after reads the matching key, passes it to the subclass, and records the new adjacent key the
 * subclass reports. A null key means there are no more pages in that direction, and the receiver
 * gets an empty result at once. All key reads and writes go through one lock.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class PageDataSource<Key, Value> extends DataSource<Key, Value> {
    private final Object lock = new Object();

    // both keys are guarded by lock
    private Key prevKey = null;
    private Key nextKey = null;

    private Key getPrevKey() {
        synchronized (lock) {
            return prevKey;
        }
    }

    private Key getNextKey() {
        synchronized (lock) {
            return nextKey;
        }
    }

    /**
     * Parameters of an initial load request.
     */
    public static class LoadParams<Key> {
        public LoadParams(int requestedLoadSize, boolean placeholdersEnabled) {
        }
    }

    public static class KeyHolder<Key> {
        public final Key key;

        public KeyHolder(Key key, int requestedLoadSize) {
            this.key = key;
        }
    }

    public static abstract class PageWithKeysCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key nextPageKey, Key previousPageKey);
    }

    public static abstract class PageCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    /**
     * Callback for the first page, with page type 0. It stores both keys and then dispatches; a
     * result that arrives after invalidation is dropped and the keys stay unchanged.
     */
    static class InitialLoadCallback<Key, Value> extends PageWithKeysCallback<Key, Value> {
        final BaseDataSource.LoadCallbackHelper<Value> loadCallback;
        private final PageDataSource<Key, Value> dataSource;

        InitialLoadCallback(PageDataSource<Key, Value> dataSource,
                            boolean enablePlaceholders, PageResult.ResultCallback<Value> callback) {
            loadCallback = new BaseDataSource.LoadCallbackHelper<>(dataSource, 0, null, callback);
            this.dataSource = dataSource;
        }

        @Override
        public void onResult(List<Value> data, Key nextPageKey, Key previousPageKey) {
            if (!loadCallback.isInvalid()) {
                dataSource.setKeys(nextPageKey, previousPageKey);
                loadCallback.dispatch(new PageResult<Value>(data, 0, 0, 0));
            }
        }
    }

    /**
     * Callback for adjacent pages. The page type passed in, 1 for before or 2 for after, decides
     * which key the reported adjacent key replaces.
     */
    static class AdjacentLoadCallback<Key, Value> extends PageCallback<Key, Value> {
        final BaseDataSource.LoadCallbackHelper<Value> loadCallback;
        private final PageDataSource<Key, Value> dataSource;

        AdjacentLoadCallback(PageDataSource<Key, Value> dataSource,
                             int type, Executor mainThreadExecutor,
                             PageResult.ResultCallback<Value> callback) {
            loadCallback = new BaseDataSource.LoadCallbackHelper<>(dataSource, type, mainThreadExecutor, callback);
            this.dataSource = dataSource;
        }

        @Override
        public void onResult(List<Value> data, Key adjacentPageKey) {
            if (!loadCallback.isInvalid()) {
                // type 1 comes from loadBefore
                if (loadCallback.pageType == 1) {
                    dataSource.setPrevKey(adjacentPageKey);
                } else {
                    dataSource.setNextKey(adjacentPageKey);
                }
                loadCallback.dispatch(new PageResult<Value>(data, 0, 0, 0));
            }
        }
    }

    @Override
    final void loadBefore(int currentBeginIndex, Value currentBeginItem,
                          int pageSize, Executor mainThreadExecutor,
                          PageResult.ResultCallback<Value> receiver) {
        Key key = getPrevKey();
        // With no previous key, onLoadBefore is not called and the receiver gets an empty page of
        // type 1 straight away.
        if (key != null) {
            onLoadBefore(new KeyHolder<>(key, pageSize), new AdjacentLoadCallback<Key, Value>(this,
                    1, mainThreadExecutor, receiver));
        } else {
            receiver.onResult(1, PageResult.<Value>empty());
        }
    }

    @Override
    final void loadAfter(int currentEndIndex, Value currentEndItem,
                         int pageSize, Executor mainThreadExecutor,
                         PageResult.ResultCallback<Value> receiver) {
        Key key = getNextKey();
        // Same rule as loadBefore for the forward direction, using page type 2.
        if (key != null) {
            onLoadAfter(new KeyHolder<>(key, pageSize), new AdjacentLoadCallback<Key, Value>(this,
                    2, mainThreadExecutor, receiver));
        } else {
            receiver.onResult(2, PageResult.<Value>empty());
        }
    }

    @Override
    final void loadInitial(Key requestedInitialKey, int requestedLoadSize, int pageSize,
                           boolean enablePlaceholders, Executor mainThreadExecutor,
                           PageResult.ResultCallback<Value> receiver) {
        // The helper starts with a null executor, and enablePlaceholders is not used by this
        // callback.
        InitialLoadCallback<Key, Value> callback = new InitialLoadCallback<>(this,
                enablePlaceholders, receiver);
        LoadParams<Key> params = new LoadParams<>(requestedLoadSize, enablePlaceholders);

        onLoadInitial(params, callback);

        // the executor is only set once the initial load request has been made
        callback.loadCallback.setExecutor(mainThreadExecutor);
    }

    @Override
    boolean isContiguous() {
        return false;
    }

    @Override
    final Key getKey(int position, Value item) {
        // Positions and items do not supply keys here; paging relies only on the stored previous
        // and next keys.
        return null;
    }

    /**
     * Writes both keys under one lock, so a reader never sees one new key next to one stale key.
     */
    void setKeys(Key nextPageKey, Key prevPageKey) {
        synchronized (lock) {
            this.nextKey = nextPageKey;
            this.prevKey = prevPageKey;
        }
    }

    void setPrevKey(Key prevPageKey) {
        synchronized (lock) {
            this.prevKey = prevPageKey;
        }
    }

    void setNextKey(Key nextPageKey) {
        synchronized (lock) {
            this.nextKey = nextPageKey;
        }
    }

    public abstract void onLoadBefore(KeyHolder<Key> holder,
                                      PageCallback<Key, Value> callback);

    public abstract void onLoadAfter(KeyHolder<Key> holder,
                                     PageCallback<Key, Value> callback);

    public abstract void onLoadInitial(LoadParams<Key> params,
                                       PageWithKeysCallback<Key, Value> callback);

}
