/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory, whose native library cannot load
 * here. It keeps SQLCipher's constructor and hands every database on to the framework's SQLite
 * (androidx.sqlite FrameworkSQLiteOpenHelperFactory); the passphrase is not used, so nothing is
 * encrypted.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    /**
     * The passphrase array is left as given, whereas SQLCipher's factory by default zeroes it once
     * the database is open.
     */
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
