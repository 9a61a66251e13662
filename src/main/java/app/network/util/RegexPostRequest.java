package app.network.util;

import com.seldefen.sdk.core.networking.ServiceHelpersKt;

import kotlin.text.Regex;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class RegexPostRequest {

    /**
     * Builds a POST request whose URL is the input with every match of the regex replaced.
     */
    public static Request replaceAndPost(
            String regex,
            String input,
            String replacement,
            RequestBody body,
            String useUuidHeader
    ) {
        // The input is rewritten before the request is built. The replacement uses regex
        // replacement syntax, so '$' and '\' in it are special.
        Request request = ServiceHelpersKt.createPostRequest(
                new Regex(regex).replace(input, replacement),
                body,
                useUuidHeader
        );

        return request;
    }

}
