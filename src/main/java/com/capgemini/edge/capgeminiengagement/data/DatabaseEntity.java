package com.capgemini.edge.capgeminiengagement.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One cached API response: the JSON body of a GET to url for one company, with the time it was
 * stored (epoch milliseconds).
 */
@Entity(tableName = "databaseEntity", primaryKeys = {"url", "idCompany"})
public class DatabaseEntity {

    // url and idCompany together form the primary key, so each company holds at most one cached
    // body per URL.
    @NonNull
    private String url;

    @NonNull
    private String idCompany;

    private long timestamp;

    private String jsonEntity;

    // Room builds rows through this constructor, so its parameter names must match the field
    // names.
    public DatabaseEntity(@NonNull String url, @NonNull String idCompany, long timestamp, String jsonEntity) {
        this.url = url;
        this.idCompany = idCompany;
        this.timestamp = timestamp;
        this.jsonEntity = jsonEntity;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getIdCompany() {
        return idCompany;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getJsonEntity() {
        return jsonEntity;
    }
}
