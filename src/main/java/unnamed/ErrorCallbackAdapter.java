/*
 * DelegateHelper callback with priority 5; on a result it ignores the delegate passed in and calls
 * update on the owner's delegate field.
 */
package unnamed;

final class ErrorCallbackAdapter implements DelegateHelper.Callback {
   private final DelegateHelper owner;

   ErrorCallbackAdapter(DelegateHelper owner) {
      this.owner = owner;
   }

   @Override
   public final int getPriority() {
      return 5;
   }

   @Override
   public final void onResult(Delegate delegate) {
      this.owner.delegate.update();
   }
}
