/*
 * Adapts a LogWriter to the LogCallback interface: each logged message is passed unchanged to the
 * wrapped writer's write method.
 */
package unnamed;

final class DelegatingLogger implements LogCallback {
   private final LogWriter delegate;

   private DelegatingLogger(LogWriter delegate) {
      this.delegate = delegate;
   }

   public static LogCallback of(LogWriter delegate) {
      return new DelegatingLogger(delegate);
   }

   @Override
   public void log(String message) {
      this.delegate.write(message);
   }
}
