/*
 * Base for an intermediate observer that takes items from upstream and passes them on to a
 * downstream observer, offering itself downstream as a queue-disposable so the two stages can
 * fuse. onSubscribe stores the upstream and keeps it as queue when it is also a QueueDisposable.
 * It then subscribes downstream and runs afterDownstream, unless isDownstreamReady returns false.
 * clear, isEmpty, dispose and isDisposed delegate to the stored upstream or queue, so they need
 * onSubscribe to have run first.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public abstract class AbstractFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {
    protected final Observer<? super R> downstream;
    protected Disposable upstream;
    protected QueueDisposable<T> queue;
    protected boolean done;
    protected int sourceMode;

    public AbstractFuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable t) {
        // A second terminal error goes to RxJavaPlugins rather than downstream, so downstream sees
        // at most one of onError and onComplete.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            if (d instanceof QueueDisposable) {
                queue = (QueueDisposable<T>) d;
            }

            if (isDownstreamReady()) {
                downstream.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    protected boolean isDownstreamReady() {
        return true;
    }

    protected void afterDownstream() {
    }

    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Rethrows fatal errors first, then disposes upstream before signalling, so no further items
     * arrive after the error.
     */
    protected final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Forwards a fusion request to a queue-capable upstream and records any mode it grants. For
     * example, mode 2 returns whatever upstream grants, while mode 6 returns 0 without asking.
     */
    protected final int transitiveBoundaryFusion(int mode) {
        QueueFuseable qd = queue;
        // mode bit 4 marks a boundary request, which is not passed upstream
        if (qd != null && (mode & 4) == 0) {
            int m = qd.requestFusion(mode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }
}
