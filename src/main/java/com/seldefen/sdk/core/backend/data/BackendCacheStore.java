package com.seldefen.sdk.core.backend.data;

import java.util.ArrayList;

/**
 * The logs of one kind kept on the device until they are sent, each known by its id.
 */
public interface BackendCacheStore<T extends CacheableLog> {

    ArrayList<T> getLogs();

    void removeLog(String id);

    void saveLogs(ArrayList<T> logs);

    void addLog(T log);
}
