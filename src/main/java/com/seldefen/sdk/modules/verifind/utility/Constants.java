/*
 * Groups string keys, an API path, a request code and coordinate keys in a holder that cannot be
 * instantiated and has a single INSTANCE.
 */
package com.seldefen.sdk.modules.verifind.utility;

public final class Constants {
    public static final Constants INSTANCE = new Constants();
    public static final String EXTRA_VERIFICATION_SESSION_ID = "statement_verification_session_id";
    public static final String EXTRA_VERIFICATION = "extra_statement_verification";
    public static final String VERIFIND_REQUEST = "VERIFIND_REQUEST";
    public static final String EXTRA_FLAG_IS_FOR_WORKFLOW = "FLAG_IS_FOR_WORKFLOW";
    public static final String BEARER_TOKEN = "BEARER_TOKEN";
    /**
     * Unlike the other strings, which are keys, this is an API path segment.
     */
    public static final String verifind = "/v1/ng/verifind";
    public static final String CLIENT_ID = "CLIENT_ID";
    public static final String STATEMENT_BANK = "STATEMENT_BANK";
    public static final String USER_COUNTRY_SHORT_CODE = "USER_COUNTRY_SHORT_CODE";
    /**
     * The request code must differ from other request codes handled by the same component, so
     * results can be matched to this request.
     */
    public static final int LOCATION_REQUEST_CODE = 4555;
    public static final String LATITUDE = "LATITUDE_REQUEST";
    public static final String LONGITUDE = "LONGITUDE_REQUEST";

    private Constants() {
    }
}
