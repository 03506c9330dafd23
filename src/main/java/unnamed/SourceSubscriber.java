/*
 * Completable that subscribes to a source and re-delivers that source's completion or error on a
 * given Scheduler. A SubscribeOnObserver sits between the source and the downstream for each
 * subscription. It forwards onSubscribe once; on a terminal event it schedules itself, and when
 * run it emits the stored outcome downstream.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicReference;

public final class SourceSubscriber extends Completable {
   final CompletableSource source;
   final Scheduler scheduler;

   public SourceSubscriber(CompletableSource source, Scheduler scheduler) {
      this.source = source;
      this.scheduler = scheduler;
   }

   @Override
   protected void subscribeActual(CompletableObserver observer) {
      this.source.subscribe(new SubscribeOnObserver(observer, this.scheduler));
   }

   /**
    * Extends AtomicReference to hold the current Disposable: first the upstream one, then the
    * scheduled task's. dispose therefore cancels whichever one is current.
    */
   static final class SubscribeOnObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {
      Throwable error;
      final CompletableObserver downstream;
      final Scheduler observerScheduler;

      SubscribeOnObserver(CompletableObserver downstream, Scheduler observerScheduler) {
         this.downstream = downstream;
         this.observerScheduler = observerScheduler;
      }

      @Override
      public void dispose() {
         DisposableHelper.dispose(this);
      }

      @Override
      public boolean isDisposed() {
         return DisposableHelper.isDisposed(this.get());
      }

      @Override
      public void onComplete() {
         DisposableHelper.replace(this, this.observerScheduler.scheduleDirect(this));
      }

      @Override
      public void onError(Throwable error) {
         // The error is stored before scheduling; run reads and clears it, and a null error means
         // completion.
         this.error = error;
         DisposableHelper.replace(this, this.observerScheduler.scheduleDirect(this));
      }

      @Override
      public void onSubscribe(Disposable disposable) {
         // Downstream receives onSubscribe only when setOnce accepts the disposable, and it gets
         // this object as its handle.
         if (DisposableHelper.setOnce(this, disposable)) {
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void run() {
         Throwable error = this.error;
         if (error != null) {
            this.error = null;
            this.downstream.onError(error);
         } else {
            this.downstream.onComplete();
         }

      }
   }
}
