/*
 * Appends the deque's size and then the suffix to the prefix builder, which is changed in place,
 * and logs it at debug level.
 */
package app.flush;

import com.seldefen.sdk.core.logging.Logcat;

import kotlin.collections.ArrayDeque;

public final class SuffixedDequeLogs {

    public static void logDequeSizeWithSuffix(ArrayDeque $receiver, StringBuilder prefix, String suffix, Logcat.Logger logger) {
        logger.debug(prefix.append($receiver.size()).append(suffix).toString());
    }

}
