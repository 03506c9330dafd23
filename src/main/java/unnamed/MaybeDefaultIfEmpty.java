/*
 * Bridges a MaybeSource to a Single. subscribeActual subscribes one DefaultIfEmptyObserver for
 * each downstream observer. That observer passes success and error through unchanged, and turns
 * completion without an item into the default value or into a NoSuchElementException. It also acts
 * as the Disposable handed downstream, so disposing it disposes the upstream Disposable saved in
 * onSubscribe.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import java.util.NoSuchElementException;

/**
 * If the source doesn't signal an item, this operator emits a default item,
 * or an error when there is none.
 */
public final class MaybeDefaultIfEmpty<T> extends Single<T> {

    final MaybeSource<T> source;

    final T defaultValue;

    public MaybeDefaultIfEmpty(MaybeSource<T> source, T defaultItem) {
        this.source = source;
        this.defaultValue = defaultItem;
    }

    @Override
    protected void subscribeActual(DownstreamObserver<? super T> observer) {
        source.subscribe(new DefaultIfEmptyObserver<>(observer, defaultValue));
    }

    static final class DefaultIfEmptyObserver<T>
            implements MaybeObserver<T>, Disposable {

        final DownstreamObserver<? super T> downstream;

        final T defaultValue;

        /**
         * Set in onSubscribe and replaced with DisposableHelper.DISPOSED on any terminal event or
         * on dispose. dispose and isDisposed dereference it, so they need onSubscribe to have run
         * first.
         */
        Disposable upstream;

        DefaultIfEmptyObserver(DownstreamObserver<? super T> actual, T defaultItem) {
            this.downstream = actual;
            this.defaultValue = defaultItem;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only a Disposable that validate accepts is stored and announced downstream;
            // otherwise downstream never receives onSubscribe from here.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            T v = defaultValue;
            // A null default means there is no fallback: new MaybeDefaultIfEmpty<>(src, null) over
            // an empty src ends with NoSuchElementException instead of a value.
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onError(new NoSuchElementException("The MaybeSource is empty"));
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
