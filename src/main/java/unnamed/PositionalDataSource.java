/*
 * Adapts an index-addressed data source to the p00 and sx paging framework. wrapAsContiguous
 * returns an adapter whose f, g and h requests become loadRange and loadInitial calls on this
 * source, with the list index itself as the key. Subclasses implement loadInitialData and
 * loadRangeData and report results through the receiver classes. These wrap a p00.c helper that
 * hands pi1 pages to a pi1.a receiver. loadRange builds LoadInitialParams for loadRangeData, while
 * loadInitial builds LoadRangeParams for loadInitialData.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class PositionalDataSource<T> extends p00<Integer, T> {

    /**
     * Built with result type 0 and no executor. loadInitial attaches the executor through helper.c
     * only after loadInitialData returns.
     */
    static class RangeResultReceiver<T> extends RangeResultCallback<T> {

        final p00.c<T> helper;
        private final int pageSize;

        @SuppressWarnings("WeakerAccess")
        RangeResultReceiver(PositionalDataSource dataSource,
                boolean countingEnabled, int pageSize, pi1.a<T> receiver) {
            helper = new p00.c<>(dataSource, 0, null, receiver);
            this.pageSize = pageSize;
            // The check runs after the helper is built. A pageSize of 0 or below throws
            // IllegalArgumentException, so the sx adapter's h never reaches its division with a
            // zero size through this path.
            if (pageSize < 1) {
                throw new IllegalArgumentException("Page size must be non-negative");
            }
        }
    }

    public static class LoadRangeParams {

        public LoadRangeParams(int startPosition, int loadSize, int pageSize,
                boolean placeholdersEnabled) {
        }
    }

    public static class LoadInitialParams {

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize) {
        }
    }

    public abstract static class RangeResultCallback<T> {
    }

    public abstract static class InitialResultCallback<T> {

        public abstract void onResult(List<T> data);
    }

    /**
     * Delivers a page for a range request. position is the start index passed to loadRange,
     * recorded as the page's offset in the pi1 it builds.
     */
    static class InitialResultReceiver<T> extends InitialResultCallback<T> {

        private final int position;
        private p00.c<T> helper;

        @SuppressWarnings("WeakerAccess")
        InitialResultReceiver(PositionalDataSource dataSource, int resultType, int position,
                Executor mainThreadExecutor, pi1.a<T> receiver) {
            helper = new p00.c<>(
                    dataSource,
                    resultType,
                    mainThreadExecutor,
                    receiver);
            this.position = position;
        }

        @Override
        public void onResult(List<T> data) {
            // When helper.a() returns true, the result is dropped without reaching the receiver.
            if (helper.a()) {
                return;
            }
            helper.b(new pi1<>(data, 0, 0, position));
        }
    }

    /**
     * Result types 1 and 2 come from the adapter's f and g. The executor is fixed when the
     * receiver is built, unlike loadInitial.
     */
    final void loadRange(int resultType, int startPosition, int loadCount,
            Executor executor, pi1.a<T> resultReceiver) {
        InitialResultCallback<T> receiver =
                new InitialResultReceiver<>(this, resultType, startPosition, executor, resultReceiver);
        // An empty request is answered at once with an empty list, without calling the subclass.
        // This is how g answers a request before index 0.
        if (loadCount == 0) {
            receiver.onResult(Collections.emptyList());
        } else {
            loadRangeData(
                    new LoadInitialParams(startPosition, loadCount),
                    receiver);
        }
    }

    final void loadInitial(boolean placeholdersEnabled, int position, int initialLoadSize,
            int pageSize, Executor mainThreadExecutor, pi1.a<T> resultReceiver) {
        RangeResultReceiver<T> receiver = new RangeResultReceiver<>(
                this, placeholdersEnabled, pageSize, resultReceiver);
        // The subclass is called before the executor is attached, so the helper has none during
        // the synchronous part of loadInitialData.
        loadInitialData(new LoadRangeParams(position, initialLoadSize, pageSize, placeholdersEnabled), receiver);
        receiver.helper.c(mainThreadExecutor);
    }

    public abstract void loadInitialData(LoadRangeParams params,
            RangeResultCallback<T> callback);

    public abstract void loadRangeData(LoadInitialParams params,
            InitialResultCallback<T> callback);

    /**
     * Lets the positional source act as an sx keyed by Integer index. Invalidation and the d()
     * query go straight to the wrapped source.
     */
    static class PositionalDataSourceAdapter<Value> extends sx<Integer, Value> {

        final PositionalDataSource<Value> dataSource;

        PositionalDataSourceAdapter(PositionalDataSource<Value> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public void a(p00.b onInvalidateCallback) {
            dataSource.a(onInvalidateCallback);
        }

        @Override
        public boolean d() {
            return dataSource.d();
        }

        @Override
        public void e(p00.b onInvalidateCallback) {
            dataSource.e(onInvalidateCallback);
        }

        /**
         * Loads the page after position. For example position 19 with pageSize 10 loads indices 20
         * through 29 as result type 1.
         */
        @Override
        void f(int position, Value item, int pageSize, Executor mainThreadExecutor,
                pi1.a<Value> receiver) {
            dataSource.loadRange(1, position + 1, pageSize, mainThreadExecutor, receiver);
        }

        /**
         * Loads up to pageSize items that end just before position. For example position 25 with
         * pageSize 10 gives previousPosition 24, loadCount min(10, 25) = 10 and start 15, so it
         * loads 15 through 24. Position 3 gives loadCount 3 from index 0.
         */
        @Override
        void g(int position, Value item, int pageSize, Executor mainThreadExecutor,
                pi1.a<Value> receiver) {
            final int previousPosition = position - 1;
            // At position 0 there is nothing before it, so a zero-length request returns an empty
            // page through loadRange's short cut.
            if (previousPosition < 0) {
                dataSource.loadRange(2, previousPosition, 0, mainThreadExecutor, receiver);
                return;
            }
            final int loadCount = Math.min(pageSize, previousPosition + 1);
            final int startPosition = previousPosition - loadCount + 1;
            dataSource.loadRange(2, startPosition, loadCount, mainThreadExecutor, receiver);
        }

        /**
         * Chooses the first load. With no key it starts at 0 with the requested size. Otherwise it
         * rounds the size down to whole pages, at least two. It then centres the load on position
         * and aligns the start to a page boundary.
         */
        @Override
        void h(Integer position, int initialLoadSize, int pageSize, boolean enablePlaceholders,
                Executor mainThreadExecutor, pi1.a<Value> receiver) {
            int initialPos;
            if (position == null) {
                initialPos = 0;
            } else {
                // For example initialLoadSize 35 and pageSize 10 give 35 / 10 = 3, so the size is
                // 30. A size of 15 would give max(1, 2) = 2, so 20.
                initialLoadSize = Math.max(initialLoadSize / pageSize, 2) * pageSize;
                // Continuing with position 100 and size 30: (100 - 15) / 10 = 8, so the start is
                // 80 and the load covers 80 through 109. Near the start, position 3 with size 40
                // gives (3 - 20) / 10 = -1, or -10, which max clamps to 0.
                initialPos = Math.max(0, (position - (initialLoadSize / 2)) / pageSize * pageSize);
            }
            // Placeholders are always passed as false here, whatever enablePlaceholders says.
            dataSource.loadInitial(false, initialPos, initialLoadSize, pageSize,
                    mainThreadExecutor, receiver);
        }

        /**
         * The key of an item is just its index in the list.
         */
        @Override
        Integer i(int index, Value item) {
            return index;
        }
    }

    sx<Integer, T> wrapAsContiguous() {
        return new PositionalDataSourceAdapter<>(this);
    }

    @Override
    boolean c() {
        return false;
    }
}
