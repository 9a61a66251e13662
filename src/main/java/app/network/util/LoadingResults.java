/*
 * Wraps the boolean in a Result.Loading and hands it to the callback, ignoring whatever the
 * callback returns.
 */
package app.network.util;

import com.seldefen.sdk.core.networking.Result;

import kotlin.jvm.functions.Function1;

public final class LoadingResults {

    public static void emitLoading(boolean $receiver, Function1 callback) {
        callback.invoke(new Result.Loading($receiver));
    }

}
