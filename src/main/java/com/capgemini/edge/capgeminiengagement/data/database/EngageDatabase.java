/*
 * Gives the app one Room database stored in the file engage_db_enc, opened through SQLCipher's
 * SupportFactory. The instance is built once under a lock and then reused.
 */
package com.capgemini.edge.capgeminiengagement.data.database;

import android.content.Context;
import android.provider.Settings;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import net.sqlcipher.database.SupportFactory;

import unnamed.EngageDao;

/**
 * Class EngageDatabase used to instance the connection with the database entities
 */
public abstract class EngageDatabase extends RoomDatabase {

    public abstract EngageDao getEngageDao();

    private static EngageDatabase instance;
    private static final Object lock = new Object();

    public static EngageDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Reads the content resolver from the static application context, so
                    // CGApplication.onCreate must have run; the passphrase is the device's
                    // ANDROID_ID string converted with the platform default charset.
                    byte[] passphrase = Settings.Secure.getString(CGApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID).getBytes();
                    SupportFactory factory = new SupportFactory(passphrase);

                    // The context argument is only used on the first call; later calls return the
                    // existing instance and ignore it.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                EngageDatabase.class, "engage_db_enc")
                            .openHelperFactory(factory)
                            .build();
                }
            }
        }
        return instance;
    }
}
