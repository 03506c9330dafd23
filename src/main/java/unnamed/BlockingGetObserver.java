/*
 * A one-count latch that collects one value, error or completion signal and lets blockingGet wait
 * for it on the calling thread. It then returns the stored value or throws whatever pa0.c builds
 * from the stored error. cancelSubscription disposes the upstream if one is known. If it runs
 * before c() delivers one, c() disposes it on arrival.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.CountDownLatch;

public final class BlockingGetObserver<T> extends CountDownLatch
        implements z42<T>, hv, j81<T> {

    T value;

    Throwable error;

    Disposable upstream;

    volatile boolean cancelled;

    public BlockingGetObserver() {
        super(1);
    }

    @Override
    public void c(Disposable d) {
        upstream = d;
        // A cancel that happened before the Disposable arrived is honoured here, because
        // cancelSubscription found upstream still null.
        if (cancelled) {
            d.i();
        }
    }

    @Override
    public void b(T value) {
        this.value = value;
        countDown();
    }

    @Override
    public void a(Throwable error) {
        this.error = error;
        countDown();
    }

    @Override
    public void onComplete() {
        countDown();
    }

    @SuppressWarnings("CheckReturnValue")
    public T blockingGet() {

        // A count of zero means a signal already arrived, so the wait is skipped.
        if (getCount() != 0) {
            try {
                mn.a();
                await();
            } catch (InterruptedException ex) {
                // An interrupted wait also disposes the upstream before the interruption is
                // rethrown through pa0.c.
                cancelSubscription();
                throw pa0.c(ex);
            }
        }
        Throwable ex = error;
        if (ex != null) {
            throw pa0.c(ex);
        }
        return value;
    }

    void cancelSubscription() {
        cancelled = true;
        Disposable d = upstream;
        if (d != null) {
            d.i();
        }
    }
}
