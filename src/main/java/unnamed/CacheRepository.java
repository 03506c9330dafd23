package unnamed;

import android.content.Context;

import com.capgemini.edge.capgeminiengagement.data.DatabaseEntity;
import com.capgemini.edge.capgeminiengagement.data.database.EngageDatabase;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cache of API responses, one per app. Room refuses the main thread, so every operation runs
 * in order on one worker thread: writes are queued, reads wait for their answer.
 */
public final class CacheRepository {

    /**
     * Guarded by the class lock taken in getInstance.
     */
    private static CacheRepository instance;

    private final EngageDao dao;
    /**
     * With one thread, operations run in the order they were submitted, so a get after an insert
     * sees the new row.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CacheRepository(EngageDao dao) {
        this.dao = dao;
    }

    /**
     * Context is used only on the first call; later calls return the same instance.
     */
    public static synchronized CacheRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CacheRepository(EngageDatabase.getDatabase(context).getEngageDao());
        }
        return instance;
    }

    public void insert(DatabaseEntity entity) {
        // Returns before the row is written.
        executor.execute(() -> dao.insert(entity));
    }

    /**
     * The cached row for the url and company, or null when there is none.
     */
    public DatabaseEntity get(String idCompany, String url) {
        try {
            // Blocks the caller until the queued writes ahead of it and this read have finished.
            return executor.submit(() -> dao.getEntity(url, idCompany)).get();
        } catch (InterruptedException | ExecutionException e) {
            // An interrupt or a DAO failure reads as a cache miss.
            Logger.error("Error reading the cache", e);
            return null;
        }
    }

    public void deleteAll(String idCompany, String url) {
        executor.execute(() -> dao.deleteAll(idCompany, url));
    }

    public void deleteWithKey(String idCompany, String url, String keyName) {
        executor.execute(() -> dao.deleteWithKey(idCompany, url, keyName));
    }

    public void deleteWithKeys(String idCompany, String url, String keyName, String keyValue) {
        executor.execute(() -> dao.deleteWithKeys(idCompany, url, keyName, keyValue));
    }

    public void clear() {
        // Runs after every write queued before it.
        executor.execute(dao::clear);
    }
}
