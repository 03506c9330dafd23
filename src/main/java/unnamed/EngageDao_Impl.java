/*
 * Runs each EngageDao call against a RoomDatabase. Every method binds its arguments to positional
 * parameters in order, and a null argument is bound as SQL NULL. Inserts and deletes run inside a
 * transaction that is ended in a finally block, so a statement that throws is rolled back. The
 * reusable delete statements are acquired for one call and released afterwards. getEntity reads at
 * most one row into a DatabaseEntity. Each method first asserts that it is not being called inside
 * a suspending transaction.
 */
package unnamed;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.capgemini.edge.capgeminiengagement.data.DatabaseEntity;
import java.lang.Override;
import java.lang.String;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EngageDao_Impl implements EngageDao {
  // The database that every statement and transaction here runs on.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement. A new row that collides with an existing key
  // replaces that row instead of failing.
  private final EntityInsertionAdapter<DatabaseEntity> __insertionAdapterOfDatabaseEntity;

  // A compiled statement that is reused across calls. acquire hands it out and release returns it,
  // so each call must pair the two.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithKeys;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public EngageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseEntity = new EntityInsertionAdapter<DatabaseEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the bind indexes 1 to 4 used in bind below.
        return "INSERT OR REPLACE INTO `databaseEntity` (`url`,`idCompany`,`timestamp`,`jsonEntity`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DatabaseEntity value) {
        // bindString takes no null, so each nullable text field chooses between bindNull and
        // bindString.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getIdCompany() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdCompany());
        }
        // The timestamp is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(3, value.getTimestamp());
        if (value.getJsonEntity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJsonEntity());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, NULL || '%' is NULL and LIKE NULL matches nothing, so a null url or idCompany
        // deletes no rows. '%' and '_' inside url act as wildcards.
        final String _query = "DELETE FROM databaseEntity WHERE idCompany = ? AND url LIKE ? || '%'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: url "agenda" with keyName "idUser" deletes "agenda?idUser=3" but keeps
        // "agenda?start=1".
        final String _query = "DELETE FROM databaseEntity WHERE idCompany = ? AND url LIKE ? || '%' AND url LIKE '%' || ? || '%'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both key texts must appear somewhere in the URL, in either order.
        final String _query = "DELETE FROM databaseEntity WHERE idCompany = ? AND url LIKE ? || '%' AND url LIKE '%' || ? || '%' AND url LIKE '%' || ? || '%'";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM databaseEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DatabaseEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. An exception skips that
    // call, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDatabaseEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String idCompany, final String url) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding. Release sits in the finally block, after
    // endTransaction, so a failed delete still returns the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    if (idCompany == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idCompany);
    }
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteWithKey(final String idCompany, final String url, final String keyName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithKey.acquire();
    if (idCompany == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idCompany);
    }
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    if (keyName == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, keyName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWithKey.release(_stmt);
    }
  }

  @Override
  public void deleteWithKeys(final String idCompany, final String url, final String keyName, final String keyValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithKeys.acquire();
    if (idCompany == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idCompany);
    }
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    if (keyName == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, keyName);
    }
    if (keyValue == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, keyValue);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWithKeys.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    // There are no parameters to bind, so the statement runs as acquired and removes the rows of
    // every company.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public DatabaseEntity getEntity(final String url, final String idCompany) {
    final String _sql = "SELECT * FROM databaseEntity WHERE url = ? AND idCompany = ?";
    // Takes a pooled query with room for two arguments. It is given back through release at the
    // end.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (idCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idCompany);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction started here, and the cursor is read before it
    // closes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A column missing from the table makes this throw instead of returning -1.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIdCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "idCompany");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfJsonEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonEntity");
      final DatabaseEntity _result;
      // Only the first matching row is read. No match, including a null url or idCompany compared
      // with =, returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpIdCompany;
        _tmpIdCompany = _cursor.getString(_cursorIndexOfIdCompany);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpJsonEntity;
        _tmpJsonEntity = _cursor.getString(_cursorIndexOfJsonEntity);
        _result = new DatabaseEntity(_tmpUrl,_tmpIdCompany,_tmpTimestamp,_tmpJsonEntity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to its pool even when reading a column
      // fails.
      _cursor.close();
      _statement.release();
    }
  }
}
