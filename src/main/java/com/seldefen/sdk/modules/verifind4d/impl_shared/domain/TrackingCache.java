package com.seldefen.sdk.modules.verifind4d.impl_shared.domain;

import com.seldefen.sdk.data.models.verifind4d.LatLon;

import java.util.Date;
import java.util.Set;

/**
 * Each getter returns one slot. clear() here is separate from each slot's own clear().
 */
public interface TrackingCache {
    ICacheData<LatLon> getLocation();

    ICacheData<Date> getLastCheckpoint();

    ICacheData<Boolean> getHasActiveSession();

    ICacheData<Set<String>> getCheckpointHistory();

    ICacheData<Date> getStartedAt();

    void clear();
}
