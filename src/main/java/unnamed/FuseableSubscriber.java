package unnamed;

/**
 * A subscriber that relays signals to a downstream and can take part in queue fusion with its upstream.
 *
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public abstract class FuseableSubscriber<T, R> implements Subscriber<T>, QueueSubscription<R> {

    /**
     * The downstream subscriber.
     */
    protected final Subscriber<? super R> downstream;

    /**
     * The upstream subscription.
     */
    protected Subscription upstream;

    /**
     * The upstream QueueSubscription.
     */
    protected QueueSubscription<T> queue;

    /**
     * The fusion mode established through {@link #requestFusion(int)}, zero if none.
     */
    protected int sourceMode;

    /**
     * True if the processing is finished/failed.
     */
    protected boolean done;

    /**
     * Construct this FuseableSubscriber with the downstream Subscriber.
     *
     * @param downstream the downstream Subscriber
     */
    public FuseableSubscriber(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * Called by {@link #onSubscribe} after this subscriber has been handed to the downstream.
     * Does nothing by default.
     */
    protected void afterDownstream() {
        //empty
    }

    /**
     * Decides whether {@link #onSubscribe} hands this subscriber to the downstream.
     *
     * @return true by default
     */
    protected boolean canFuse() {
        return true;
    }

    @Override
    public void onError(Throwable e) {
        // A second error after termination goes to Plugins.onError, so downstream sees at most one
        // terminal signal.
        if (done) {
            Plugins.onError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    /**
     * Throws {@code UnsupportedOperationException}.
     * @param value ignored
     */
    @Override
    public final boolean offer(R value) {
        // Values come only from the upstream queue, never from offer.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        // A completion after termination is dropped silently.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(Subscription sub) {
        if (SubscriptionHelper.validate(this.upstream, sub)) {
            this.upstream = sub;

            // queue stays null unless upstream is a QueueSubscription; requestFusion then returns
            // 0.
            if (sub instanceof QueueSubscription) {
                this.queue = (QueueSubscription<T>)sub;
            }

            // When canFuse returns false, downstream never gets onSubscribe and afterDownstream
            // does not run.
            if (canFuse()) {
                downstream.onSubscribe(this);
                // Runs after downstream.onSubscribe, so downstream may already have requested.
                afterDownstream();
            }
        }
    }

    /**
     * Checks the throwable through {@code Exceptions}, cancels upstream, and signals
     * the {@code error} throwable to downstream.
     * @param error the throwable to signal
     */
    protected final void fail(Throwable error) {
        Exceptions.throwIfFatal(error);
        // Upstream is cancelled before downstream receives the error.
        upstream.cancel();
        onError(error);
    }
    
    /**
     * Requests the upstream queue to switch to the given mode, unless bit 4 of the mode is set.
     * @param mode the requested mode
     * @return the established mode, or 0
     */
    protected final int requestFusion(int mode) {
        FusionQueue qs = queue;
        // A mode with bit 4 set is refused without asking upstream. Mode 3 is passed on; mode 7
        // returns 0.
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusionMode(mode);
            // A refusal leaves any earlier sourceMode unchanged.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }
}
