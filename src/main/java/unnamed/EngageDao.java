package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.capgemini.edge.capgeminiengagement.data.DatabaseEntity;

/**
 * Access to the cache of API responses (table databaseEntity). A url filter matches every cached
 * URL that starts with it, so "agenda" also clears "agenda?start=..."; key filters match URLs that
 * contain the key text.
 */
@Dao
public interface EngageDao {

    /**
     * Inserting a row that conflicts on a key replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DatabaseEntity entity);

    @Query("SELECT * FROM databaseEntity WHERE url = :url AND idCompany = :idCompany")
    DatabaseEntity getEntity(String url, String idCompany);

    /**
     * In LIKE, a % or _ inside the url or key text acts as a wildcard, and ASCII letters match
     * regardless of case.
     */
    @Query("DELETE FROM databaseEntity WHERE idCompany = :idCompany AND url LIKE :url || '%'")
    void deleteAll(String idCompany, String url);

    @Query("DELETE FROM databaseEntity WHERE idCompany = :idCompany AND url LIKE :url || '%' AND url LIKE '%' || :keyName || '%'")
    void deleteWithKey(String idCompany, String url, String keyName);

    @Query("DELETE FROM databaseEntity WHERE idCompany = :idCompany AND url LIKE :url || '%' AND url LIKE '%' || :keyName || '%' AND url LIKE '%' || :keyValue || '%'")
    void deleteWithKeys(String idCompany, String url, String keyName, String keyValue);

    /**
     * This removes the rows of every company.
     */
    @Query("DELETE FROM databaseEntity")
    void clear();
}
