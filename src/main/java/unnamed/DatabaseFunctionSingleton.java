/*
 * Stateless EventStore.Function shared through one static instance; apply casts its argument to
 * SQLiteDatabase and passes it to EventStore.access$2900.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseFunctionSingleton implements EventStore.Function {
   private static final DatabaseFunctionSingleton INSTANCE = new DatabaseFunctionSingleton();

   private DatabaseFunctionSingleton() {
   }

   public static EventStore.Function getInstance() {
      return INSTANCE;
   }

   @Override
   public Object apply(Object db) {
      return EventStore.access$2900((SQLiteDatabase)db);
   }
}
