/*
 * Appends the deque's size to the prefix builder, changing it in place, and logs the result at
 * debug level.
 */
package app.flush;

import com.seldefen.sdk.core.logging.Logcat;

import kotlin.collections.ArrayDeque;

public final class DequeLogs {

    public static void logDequeSize(ArrayDeque $receiver, StringBuilder prefix, Logcat.Logger logger) {
        logger.debug(prefix.append($receiver.size()).toString());
    }

}
