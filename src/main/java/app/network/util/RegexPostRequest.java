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
        // The input is rewritten before the request is built, all but its scheme's "//". The
        // replacement uses regex replacement syntax, so '$' and '\' in it are special.
        int rest = input.indexOf("://") < 0 ? 0 : input.indexOf("://") + 3;
        Request request = ServiceHelpersKt.createPostRequest(
                input.substring(0, rest) + new Regex(regex).replace(input.substring(rest), replacement),
                body,
                useUuidHeader
        );

        return request;
    }

}
