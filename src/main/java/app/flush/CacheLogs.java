/*
 * Appends the store's log count to the caller's prefix builder, which is changed in place, and
 * logs the text at debug level.
 */
package app.flush;

import com.seldefen.sdk.core.backend.data.BackendCacheStore;
import com.seldefen.sdk.core.logging.Logcat;

public final class CacheLogs {

    public static void logCacheSize(BackendCacheStore $receiver, StringBuilder prefix, Logcat.Logger logger) {
        logger.debug(prefix.append($receiver.getLogs().size()).toString());
    }

}
